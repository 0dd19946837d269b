/*
 * Holds the response to a food booking preparation request as a tree of plain mutable objects. An
 * outer envelope carries a status code, a response time and a message, and a DatasBean payload
 * carries a quantity, a pid and a ProductJsonBean holding the product's booking rules as text.
 * Every class only stores and returns values through paired getters and setters, with no
 * validation, conversion or derived state, so any rule on the values lives with the code that
 * fills and reads them. Nested objects are reached by chaining getters, and each step yields null
 * when that level was never set.
 */
package elmerel.guide.bean;

import java.util.List;

/**
 * 获取美食预定准备数据
 */

public class FoodsPrepareBookBean {

    /**
     * Primitive fields start at 0 until set, so a zero code or responseTime cannot be told apart
     * from a value that was never written.
     */
    private int code;
    private long responseTime;
    private String message;
    /**
     * Root of the payload; a chained read such as getDatas().getProductJson().getName() throws
     * NullPointerException if either level is still null.
     */
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }


    /**
     * Unlike the line-booking beans, this tree is not Serializable and defines no toString, so
     * printing an instance shows only the default class-name-and-hash form.
     */
    public static class DatasBean {

        private ProductJsonBean productJson;
        /**
         * Kept as text, not a number; callers that need arithmetic parse it themselves, and a
         * non-numeric value only fails at that point.
         */
        private String quantity;
        private int pid;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public ProductJsonBean getProductJson() {
            return productJson;
        }

        public void setProductJson(ProductJsonBean productJson) {
            this.productJson = productJson;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        /**
         * Every flag and limit here except passengerInfoPerNum is a String, so checks against them
         * are text comparisons done by the caller; passengerInfoPerNum is the only int and reads 0
         * when unset.
         */
        public static class ProductJsonBean {

            private String stockType;
            private String name;
            private String enterSightLimitType;
            private String sn;
            private String validity;
            private String refundInfo;
            private int passengerInfoPerNum;
            private String feeInfo;
            private String limitIdcard;
            private String remind;
            private String memo;
            private String needContactInfo;
            private String needPassengerInfoOther2;
            private String needPassengerInfoOther1;
            private String limitMobile;
            private String needPassengerInfo;
            /**
             * The element type is left open, so readers must cast each element; the getter hands
             * back the stored list itself, so changes made through it are seen by this bean.
             */
            private List<?> credentialsType;

            public String getStockType() {
                return stockType;
            }

            public void setStockType(String stockType) {
                this.stockType = stockType;
            }

            public String getLimitMobile() {
                return limitMobile;
            }

            public void setLimitMobile(String limitMobile) {
                this.limitMobile = limitMobile;
            }

            public int getPassengerInfoPerNum() {
                return passengerInfoPerNum;
            }

            public void setPassengerInfoPerNum(int passengerInfoPerNum) {
                this.passengerInfoPerNum = passengerInfoPerNum;
            }

            public String getMemo() {
                return memo;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public String getNeedContactInfo() {
                return needContactInfo;
            }

            public void setNeedContactInfo(String needContactInfo) {
                this.needContactInfo = needContactInfo;
            }

            public String getLimitIdcard() {
                return limitIdcard;
            }

            public void setLimitIdcard(String limitIdcard) {
                this.limitIdcard = limitIdcard;
            }

            public String getEnterSightLimitType() {
                return enterSightLimitType;
            }

            public void setEnterSightLimitType(String enterSightLimitType) {
                this.enterSightLimitType = enterSightLimitType;
            }

            public String getNeedPassengerInfo() {
                return needPassengerInfo;
            }

            public void setNeedPassengerInfo(String needPassengerInfo) {
                this.needPassengerInfo = needPassengerInfo;
            }

            public String getRemind() {
                return remind;
            }

            public void setRemind(String remind) {
                this.remind = remind;
            }

            public String getNeedPassengerInfoOther2() {
                return needPassengerInfoOther2;
            }

            public void setNeedPassengerInfoOther2(String needPassengerInfoOther2) {
                this.needPassengerInfoOther2 = needPassengerInfoOther2;
            }

            public String getFeeInfo() {
                return feeInfo;
            }

            public void setFeeInfo(String feeInfo) {
                this.feeInfo = feeInfo;
            }

            public String getNeedPassengerInfoOther1() {
                return needPassengerInfoOther1;
            }

            public void setNeedPassengerInfoOther1(String needPassengerInfoOther1) {
                this.needPassengerInfoOther1 = needPassengerInfoOther1;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRefundInfo() {
                return refundInfo;
            }

            public void setRefundInfo(String refundInfo) {
                this.refundInfo = refundInfo;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public List<?> getCredentialsType() {
                return credentialsType;
            }

            /**
             * Stores the caller's list reference as is, with no copy; passing null leaves the
             * field null.
             */
            public void setCredentialsType(List<?> credentialsType) {
                this.credentialsType = credentialsType;
            }
        }
    }
}

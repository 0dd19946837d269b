/*
 * Serializable model of a ticket-booking response. The top level holds a status code, a response
 * time and a message, and a Datas body holds a user name and one Product. Product describes the
 * ticket's prices, booking, entry and refund terms and passenger-information requirements, plus a
 * list of CredentialsType name and type pairs. Datas, Product and CredentialsType are inner,
 * non-static classes, so each instance is tied to an enclosing BookTicketBean. The toString
 * methods nest, so printing the outer bean prints the whole tree down to every CredentialsType.
 */
package elmerel.guide.bean;

import java.io.Serializable;
import java.util.List;

public class BookTicketBean implements Serializable{

    /**
     * A primitive that defaults to 0 when never set, so a missing code reads the same as an
     * explicit 0.
     */
    private int code;
    private long responseTime;
    /**
     * Null until setDatas is called; toString then prints null rather than failing.
     */
    private Datas datas;
    private String message;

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

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * String concatenation turns a null datas or message into the text null, so this does not
     * throw on an empty bean. Message is quoted and the numbers are not, e.g.
     * BookTicketBean{code=0, responseTime=0, datas=null, message='null'}.
     */
    @Override
    public String toString() {
        return "BookTicketBean{" +
                "code=" + code +
                ", responseTime=" + responseTime +
                ", datas=" + datas +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * As an inner class, a Datas can only be created with an outer instance (outer.new Datas()),
     * and Java serialization of a Datas also writes that enclosing BookTicketBean.
     */
    public class Datas implements Serializable{

        /**
         * Holds one product rather than a list, unlike Product.credentialsType.
         */
        private Product product;
        private String username;

        public void setProduct(Product product) {
            this.product = product;
        }

        public Product getProduct() {
            return product;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        @Override
        public String toString() {
            return "Datas{" +
                    "product=" + product +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    /**
     * Also an inner class, with the same need for an enclosing BookTicketBean. Its prices use two
     * types: marketPrice is a double while sellPrice is text, so sellPrice must be parsed before
     * the two can be compared.
     */
    public class Product implements Serializable{

        private String minDate;
        private String enterSightDelayBook;
        /**
         * Defaults to 0.0 when never set, which cannot be told apart from a real zero price.
         */
        private double marketPrice;
        private String exchangeVoucherType;
        private String feeExclude;
        /**
         * Defaults to 0 when absent, like pid.
         */
        private int passengerInfoPerNum;
        private String refundDateLimit;
        /**
         * Null until setCredentialsType is called, so callers that iterate it must check for null
         * first.
         */
        private List<CredentialsType> credentialsType;
        private int pid;
        private String ticketType;
        private String sellPrice;
        private String needContactInfo;
        private String enterSightLimitType;
        private String needPassengerInfo;
        private String remind;
        private String companyId;
        private String passType;
        private String feeInfo;
        /**
         * needPassengerInfoOther2 and needPassengerInfoOther1 are separate text fields, and
         * toString prints them in declaration order, Other2 before Other1.
         */
        private String needPassengerInfoOther2;
        private String passAddress;
        private String needPassengerInfoOther1;
        private String refundRule;
        private String name;
        private String refundInfo;

        public void setMinDate(String minDate) {
            this.minDate = minDate;
        }

        public String getMinDate() {
            return minDate;
        }

        public void setEnterSightDelayBook(String enterSightDelayBook) {
            this.enterSightDelayBook = enterSightDelayBook;
        }

        public String getEnterSightDelayBook() {
            return enterSightDelayBook;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setExchangeVoucherType(String exchangeVoucherType) {
            this.exchangeVoucherType = exchangeVoucherType;
        }

        public String getExchangeVoucherType() {
            return exchangeVoucherType;
        }

        public void setFeeExclude(String feeExclude) {
            this.feeExclude = feeExclude;
        }

        public String getFeeExclude() {
            return feeExclude;
        }

        public void setPassengerInfoPerNum(int passengerInfoPerNum) {
            this.passengerInfoPerNum = passengerInfoPerNum;
        }

        public int getPassengerInfoPerNum() {
            return passengerInfoPerNum;
        }

        public void setRefundDateLimit(String refundDateLimit) {
            this.refundDateLimit = refundDateLimit;
        }

        public String getRefundDateLimit() {
            return refundDateLimit;
        }

        public void setCredentialsType(List<CredentialsType> credentialsType) {
            this.credentialsType = credentialsType;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * Product.
         */
        public List<CredentialsType> getCredentialsType() {
            return credentialsType;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPid() {
            return pid;
        }

        public void setTicketType(String ticketType) {
            this.ticketType = ticketType;
        }

        public String getTicketType() {
            return ticketType;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setNeedContactInfo(String needContactInfo) {
            this.needContactInfo = needContactInfo;
        }

        public String getNeedContactInfo() {
            return needContactInfo;
        }

        public void setEnterSightLimitType(String enterSightLimitType) {
            this.enterSightLimitType = enterSightLimitType;
        }

        public String getEnterSightLimitType() {
            return enterSightLimitType;
        }

        public void setNeedPassengerInfo(String needPassengerInfo) {
            this.needPassengerInfo = needPassengerInfo;
        }

        public String getNeedPassengerInfo() {
            return needPassengerInfo;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getRemind() {
            return remind;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setPassType(String passType) {
            this.passType = passType;
        }

        public String getPassType() {
            return passType;
        }

        public void setFeeInfo(String feeInfo) {
            this.feeInfo = feeInfo;
        }

        public String getFeeInfo() {
            return feeInfo;
        }

        public void setNeedPassengerInfoOther2(String needPassengerInfoOther2) {
            this.needPassengerInfoOther2 = needPassengerInfoOther2;
        }

        public String getNeedPassengerInfoOther2() {
            return needPassengerInfoOther2;
        }

        public void setPassAddress(String passAddress) {
            this.passAddress = passAddress;
        }

        public String getPassAddress() {
            return passAddress;
        }

        public void setNeedPassengerInfoOther1(String needPassengerInfoOther1) {
            this.needPassengerInfoOther1 = needPassengerInfoOther1;
        }

        public String getNeedPassengerInfoOther1() {
            return needPassengerInfoOther1;
        }

        public void setRefundRule(String refundRule) {
            this.refundRule = refundRule;
        }

        public String getRefundRule() {
            return refundRule;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setRefundInfo(String refundInfo) {
            this.refundInfo = refundInfo;
        }

        public String getRefundInfo() {
            return refundInfo;
        }

        /**
         * Prints every field in declaration order. Text fields are quoted, while marketPrice,
         * passengerInfoPerNum and pid are not. credentialsType uses the list's own toString, which
         * calls CredentialsType.toString for each entry, e.g. [CredentialsType{name='a',
         * type='b'}].
         */
        @Override
        public String toString() {
            return "Product{" +
                    "minDate='" + minDate + '\'' +
                    ", enterSightDelayBook='" + enterSightDelayBook + '\'' +
                    ", marketPrice=" + marketPrice +
                    ", exchangeVoucherType='" + exchangeVoucherType + '\'' +
                    ", feeExclude='" + feeExclude + '\'' +
                    ", passengerInfoPerNum=" + passengerInfoPerNum +
                    ", refundDateLimit='" + refundDateLimit + '\'' +
                    ", credentialsType=" + credentialsType +
                    ", pid=" + pid +
                    ", ticketType='" + ticketType + '\'' +
                    ", sellPrice='" + sellPrice + '\'' +
                    ", needContactInfo='" + needContactInfo + '\'' +
                    ", enterSightLimitType='" + enterSightLimitType + '\'' +
                    ", needPassengerInfo='" + needPassengerInfo + '\'' +
                    ", remind='" + remind + '\'' +
                    ", companyId='" + companyId + '\'' +
                    ", passType='" + passType + '\'' +
                    ", feeInfo='" + feeInfo + '\'' +
                    ", needPassengerInfoOther2='" + needPassengerInfoOther2 + '\'' +
                    ", passAddress='" + passAddress + '\'' +
                    ", needPassengerInfoOther1='" + needPassengerInfoOther1 + '\'' +
                    ", refundRule='" + refundRule + '\'' +
                    ", name='" + name + '\'' +
                    ", refundInfo='" + refundInfo + '\'' +
                    '}';
        }
    }

    /**
     * Inner class pairing a name string with a type string; the entries of Product.credentialsType
     * are instances of it.
     */
    public class CredentialsType implements Serializable{

        private String name;
        private String type;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Both values are wrapped in quotes, so a null name prints as name='null' with quotes
         * around the word.
         */
        @Override
        public String toString() {
            return "CredentialsType{" +
                    "name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}

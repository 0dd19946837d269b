/*
 * Models the response to a line booking preparation request. An envelope with time, code and
 * message wraps a DatasBean holding a total and one RowsBeanX, which groups first-day prices and
 * buy limits with a ProductBean of order details, a MonthJsonBean calendar whose RowsBean lists
 * per-date price and stock entries, and a ContactBean of contact details. Every class implements
 * Serializable and overrides toString, so a whole tree can go through Java object streams or be
 * printed in one call, each toString delegating to the nested object's own. The classes only store
 * values; nothing is computed, checked or kept in step between levels, such as a total against the
 * size of any list.
 */
package elmerel.guide.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Object-stream serialization walks every non-transient field, so each nested type must be
 * Serializable too, as all of them here are; the list objects and their elements must also be
 * serializable when written, or writeObject throws NotSerializableException.
 */
public class LinesBookPrepareBean implements Serializable {

    /**
     * time is a long and code an int, and both read 0 when absent, so a zero code and an unset
     * code look the same.
     */
    private long time;
    private int code;
    private String message;
    private DatasBean datas;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    @Override
    public String toString() {
        // Built by plain string concatenation: a null message prints as 'null' inside the quotes,
        // and datas is rendered by DatasBean.toString or as null. For example, a new bean with
        // only code 200 set gives LinesBookPrepareBean{time=0, code=200, message='null',
        // datas=null}.
        return "LinesBookPrepareBean{" +
                "time=" + time +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", datas=" + datas +
                '}';
    }

    /**
     * total is a separate int from rows, and rows is a single RowsBeanX rather than a list, so
     * nothing ties total to a count of objects held here.
     */
    public static class DatasBean implements Serializable {

        private int total;
        private RowsBeanX rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public RowsBeanX getRows() {
            return rows;
        }

        public void setRows(RowsBeanX rows) {
            this.rows = rows;
        }

        @Override
        public String toString() {
            // rows is printed through RowsBeanX.toString, so one call on the root prints the
            // entire nested tree.
            return "DatasBean{" +
                    "total=" + total +
                    ", rows=" + rows +
                    '}';
        }

        /**
         * Bundles the first bookable day with its prices and limits, the product, the calendar and
         * the contact for one booking; each nested reference is null until set.
         */
        public static class RowsBeanX implements Serializable {

            /**
             * firstDay and nowDate are plain strings with no date parsing, so comparing or
             * ordering them is the caller's job and depends on their text format.
             */
            private String firstDay;
            /**
             * Prices are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004; any
             * rounding for display is left to callers.
             */
            private double firstDayAudltPrice;
            private double firstDayChildPrice;
            /**
             * The min and max buy counts are independent ints; nothing here enforces min <= max or
             * checks a quantity against them, and both read 0 if unset.
             */
            private int firstDayMinBuyNum;
            private int firstDayMaxBuyNum;
            /**
             * Stored as an int rather than a boolean, with 0 as the default.
             */
            private int isToday;
            private String nowDate;
            /**
             * Reached as getDatas().getRows().getProduct(); any link in that chain can be null, so
             * a chained read needs a check at every level.
             */
            private ProductBean product;
            private MonthJsonBean monthJson;
            private int pid;
            private ContactBean contact;

            public String getFirstDay() {
                return firstDay;
            }

            public void setFirstDay(String firstDay) {
                this.firstDay = firstDay;
            }

            public double getFirstDayAudltPrice() {
                return firstDayAudltPrice;
            }

            public void setFirstDayAudltPrice(double firstDayAudltPrice) {
                this.firstDayAudltPrice = firstDayAudltPrice;
            }

            public double getFirstDayChildPrice() {
                return firstDayChildPrice;
            }

            public void setFirstDayChildPrice(double firstDayChildPrice) {
                this.firstDayChildPrice = firstDayChildPrice;
            }

            public int getFirstDayMinBuyNum() {
                return firstDayMinBuyNum;
            }

            public void setFirstDayMinBuyNum(int firstDayMinBuyNum) {
                this.firstDayMinBuyNum = firstDayMinBuyNum;
            }

            public int getFirstDayMaxBuyNum() {
                return firstDayMaxBuyNum;
            }

            public void setFirstDayMaxBuyNum(int firstDayMaxBuyNum) {
                this.firstDayMaxBuyNum = firstDayMaxBuyNum;
            }

            public int getIsToday() {
                return isToday;
            }

            public void setIsToday(int isToday) {
                this.isToday = isToday;
            }

            public String getNowDate() {
                return nowDate;
            }

            public void setNowDate(String nowDate) {
                this.nowDate = nowDate;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public MonthJsonBean getMonthJson() {
                return monthJson;
            }

            public void setMonthJson(MonthJsonBean monthJson) {
                this.monthJson = monthJson;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public ContactBean getContact() {
                return contact;
            }

            public void setContact(ContactBean contact) {
                this.contact = contact;
            }

            @Override
            public String toString() {
                // Strings are printed in quotes and numbers bare, so an unset price shows as
                // firstDayAudltPrice=0.0, because a double 0 prints with a decimal. The nested
                // product, monthJson and contact expand through their own toString.
                return "RowsBeanX{" +
                        "firstDay='" + firstDay + '\'' +
                        ", firstDayAudltPrice=" + firstDayAudltPrice +
                        ", firstDayChildPrice=" + firstDayChildPrice +
                        ", firstDayMinBuyNum=" + firstDayMinBuyNum +
                        ", firstDayMaxBuyNum=" + firstDayMaxBuyNum +
                        ", isToday=" + isToday +
                        ", nowDate='" + nowDate + '\'' +
                        ", product=" + product +
                        ", monthJson=" + monthJson +
                        ", pid=" + pid +
                        ", contact=" + contact +
                        '}';
            }

            /**
             * Order and product details for the booking. Unlike the parent's numeric price fields,
             * childPrice, childFee, quantity, onePrice and totalAmount are all Strings, so any
             * arithmetic on them needs parsing first.
             */
            public static class ProductBean implements Serializable {

                private String sn;
                private String name;
                /**
                 * The only boolean in the tree; it defaults to false, so an object never given
                 * this value reports false from isCanRefund.
                 */
                private boolean canRefund;
                private String needContactInfo;
                private String contactName;
                private String contactMobile;
                private int passengerInfoPerNum;
                private String needPassengerInfo;
                private String date;
                private String child;
                private String childPrice;
                private String childFee;
                private String quantity;
                private String onePrice;
                /**
                 * Stored as given and never recomputed here; for example, setting onePrice to "50"
                 * and quantity to "2" leaves totalAmount unchanged rather than "100".
                 */
                private String totalAmount;
                private String feeInfo;
                private String feeExclude;
                private String remind;
                private String refundInfo;
                private String stockType;
                private String enterSightLimitType;

                public String getSn() {
                    return sn;
                }

                public void setSn(String sn) {
                    this.sn = sn;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Uses the is prefix for a boolean getter, so tools that follow JavaBeans naming
                 * see a property named canRefund.
                 */
                public boolean isCanRefund() {
                    return canRefund;
                }

                public void setCanRefund(boolean canRefund) {
                    this.canRefund = canRefund;
                }

                public String getNeedContactInfo() {
                    return needContactInfo;
                }

                public void setNeedContactInfo(String needContactInfo) {
                    this.needContactInfo = needContactInfo;
                }

                public String getContactName() {
                    return contactName;
                }

                public void setContactName(String contactName) {
                    this.contactName = contactName;
                }

                public String getContactMobile() {
                    return contactMobile;
                }

                public void setContactMobile(String contactMobile) {
                    this.contactMobile = contactMobile;
                }

                public int getPassengerInfoPerNum() {
                    return passengerInfoPerNum;
                }

                public void setPassengerInfoPerNum(int passengerInfoPerNum) {
                    this.passengerInfoPerNum = passengerInfoPerNum;
                }

                public String getNeedPassengerInfo() {
                    return needPassengerInfo;
                }

                public void setNeedPassengerInfo(String needPassengerInfo) {
                    this.needPassengerInfo = needPassengerInfo;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getChild() {
                    return child;
                }

                public void setChild(String child) {
                    this.child = child;
                }

                public String getChildPrice() {
                    return childPrice;
                }

                public void setChildPrice(String childPrice) {
                    this.childPrice = childPrice;
                }

                public String getChildFee() {
                    return childFee;
                }

                public void setChildFee(String childFee) {
                    this.childFee = childFee;
                }

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public String getOnePrice() {
                    return onePrice;
                }

                public void setOnePrice(String onePrice) {
                    this.onePrice = onePrice;
                }

                public String getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(String totalAmount) {
                    this.totalAmount = totalAmount;
                }

                public String getFeeInfo() {
                    return feeInfo;
                }

                public void setFeeInfo(String feeInfo) {
                    this.feeInfo = feeInfo;
                }

                public String getFeeExclude() {
                    return feeExclude;
                }

                public void setFeeExclude(String feeExclude) {
                    this.feeExclude = feeExclude;
                }

                public String getRemind() {
                    return remind;
                }

                public void setRemind(String remind) {
                    this.remind = remind;
                }

                public String getRefundInfo() {
                    return refundInfo;
                }

                public void setRefundInfo(String refundInfo) {
                    this.refundInfo = refundInfo;
                }

                public String getStockType() {
                    return stockType;
                }

                public void setStockType(String stockType) {
                    this.stockType = stockType;
                }

                public String getEnterSightLimitType() {
                    return enterSightLimitType;
                }

                public void setEnterSightLimitType(String enterSightLimitType) {
                    this.enterSightLimitType = enterSightLimitType;
                }

                @Override
                public String toString() {
                    // Every String field is wrapped in single quotes, so a null field prints as
                    // 'null', while canRefund and passengerInfoPerNum print bare.
                    return "ProductBean{" +
                            "sn='" + sn + '\'' +
                            ", name='" + name + '\'' +
                            ", canRefund=" + canRefund +
                            ", needContactInfo='" + needContactInfo + '\'' +
                            ", contactName='" + contactName + '\'' +
                            ", contactMobile='" + contactMobile + '\'' +
                            ", passengerInfoPerNum=" + passengerInfoPerNum +
                            ", needPassengerInfo='" + needPassengerInfo + '\'' +
                            ", date='" + date + '\'' +
                            ", child='" + child + '\'' +
                            ", childPrice='" + childPrice + '\'' +
                            ", childFee='" + childFee + '\'' +
                            ", quantity='" + quantity + '\'' +
                            ", onePrice='" + onePrice + '\'' +
                            ", totalAmount='" + totalAmount + '\'' +
                            ", feeInfo='" + feeInfo + '\'' +
                            ", feeExclude='" + feeExclude + '\'' +
                            ", remind='" + remind + '\'' +
                            ", refundInfo='" + refundInfo + '\'' +
                            ", stockType='" + stockType + '\'' +
                            ", enterSightLimitType='" + enterSightLimitType + '\'' +
                            '}';
                }
            }

            /**
             * Wraps the calendar; total is stored beside rows with no link to the size of
             * rows.getDatePrice().
             */
            public static class MonthJsonBean implements Serializable {

                private int total;
                /**
                 * A single RowsBean, so one MonthJsonBean carries one page of dates.
                 */
                private RowsBean rows;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public RowsBean getRows() {
                    return rows;
                }

                public void setRows(RowsBean rows) {
                    this.rows = rows;
                }

                @Override
                public String toString() {
                    // The output grows with the size of the datePrice list, since every entry is
                    // printed.
                    return "MonthJsonBean{" +
                            "total=" + total +
                            ", rows=" + rows +
                            '}';
                }

                /**
                 * One calendar page. The getter for datePrice returns the stored list itself, so
                 * callers that modify it change this object.
                 */
                public static class RowsBean implements Serializable {

                    /**
                     * isSameMonth and first are ints rather than booleans and default to 0, which
                     * an unset value shares with an explicit 0.
                     */
                    private int isSameMonth;
                    private int first;
                    private String nowDate;
                    private String nextMonth;
                    /**
                     * Null until set; callers that iterate must check for null, since this class
                     * does not turn a missing list into an empty one.
                     */
                    private List<DatePriceBean> datePrice;

                    public int getIsSameMonth() {
                        return isSameMonth;
                    }

                    public void setIsSameMonth(int isSameMonth) {
                        this.isSameMonth = isSameMonth;
                    }

                    public int getFirst() {
                        return first;
                    }

                    public void setFirst(int first) {
                        this.first = first;
                    }

                    public String getNowDate() {
                        return nowDate;
                    }

                    public void setNowDate(String nowDate) {
                        this.nowDate = nowDate;
                    }

                    public String getNextMonth() {
                        return nextMonth;
                    }

                    public void setNextMonth(String nextMonth) {
                        this.nextMonth = nextMonth;
                    }

                    public List<DatePriceBean> getDatePrice() {
                        return datePrice;
                    }

                    public void setDatePrice(List<DatePriceBean> datePrice) {
                        this.datePrice = datePrice;
                    }

                    @Override
                    public String toString() {
                        // datePrice is printed through List.toString, which writes each
                        // DatePriceBean's toString inside brackets separated by commas, as in
                        // [DatePriceBean{...}, DatePriceBean{...}].
                        return "RowsBean{" +
                                "isSameMonth=" + isSameMonth +
                                ", first=" + first +
                                ", nowDate='" + nowDate + '\'' +
                                ", nextMonth='" + nextMonth + '\'' +
                                ", datePrice=" + datePrice +
                                '}';
                    }

                    /**
                     * One day's entry. stock reads 0 when unset, the same as a day with zero
                     * stock, so this class cannot tell the two apart.
                     */
                    public static class DatePriceBean implements Serializable {

                        private String date;
                        /**
                         * A double like the first-day prices, while ProductBean keeps its prices
                         * as Strings, so comparing the two requires parsing.
                         */
                        private double price;
                        private int stock;
                        private String weekName;

                        public String getDate() {
                            return date;
                        }

                        public void setDate(String date) {
                            this.date = date;
                        }

                        public double getPrice() {
                            return price;
                        }

                        public void setPrice(double price) {
                            this.price = price;
                        }

                        public int getStock() {
                            return stock;
                        }

                        public void setStock(int stock) {
                            this.stock = stock;
                        }

                        public String getWeekName() {
                            return weekName;
                        }

                        public void setWeekName(String weekName) {
                            this.weekName = weekName;
                        }

                        @Override
                        public String toString() {
                            // Example: with price set to 12.5, stock set to 3 and the rest unset,
                            // this returns DatePriceBean{date='null', price=12.5, stock=3,
                            // weekName='null'}.
                            return "DatePriceBean{" +
                                    "date='" + date + '\'' +
                                    ", price=" + price +
                                    ", stock=" + stock +
                                    ", weekName='" + weekName + '\'' +
                                    '}';
                        }
                    }
                }
            }

            /**
             * Personal and contact fields for the booking, all Strings except the tourists list;
             * no format check is applied to any of them, including mobile and email.
             */
            public static class ContactBean implements Serializable {

                private String name;
                private String pinyin;
                private String birth;
                private String gender;
                private String idCardNo;
                private String passport;
                private String taiwanPermit;
                private String hkAndMacauPermit;
                private String guideno;
                private String guideName;
                private String email;
                private String mobile;
                private String address;
                private String zipCode;
                private String deliveryAddress;
                /**
                 * The element type is open, so readers cast each element, and writing this bean to
                 * an object stream needs the list and its elements to be serializable.
                 */
                private List<?> tourists;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPinyin() {
                    return pinyin;
                }

                public void setPinyin(String pinyin) {
                    this.pinyin = pinyin;
                }

                public String getBirth() {
                    return birth;
                }

                public void setBirth(String birth) {
                    this.birth = birth;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public String getIdCardNo() {
                    return idCardNo;
                }

                public void setIdCardNo(String idCardNo) {
                    this.idCardNo = idCardNo;
                }

                public String getPassport() {
                    return passport;
                }

                public void setPassport(String passport) {
                    this.passport = passport;
                }

                public String getTaiwanPermit() {
                    return taiwanPermit;
                }

                public void setTaiwanPermit(String taiwanPermit) {
                    this.taiwanPermit = taiwanPermit;
                }

                public String getHkAndMacauPermit() {
                    return hkAndMacauPermit;
                }

                public void setHkAndMacauPermit(String hkAndMacauPermit) {
                    this.hkAndMacauPermit = hkAndMacauPermit;
                }

                public String getGuideno() {
                    return guideno;
                }

                public void setGuideno(String guideno) {
                    this.guideno = guideno;
                }

                public String getGuideName() {
                    return guideName;
                }

                public void setGuideName(String guideName) {
                    this.guideName = guideName;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getZipCode() {
                    return zipCode;
                }

                public void setZipCode(String zipCode) {
                    this.zipCode = zipCode;
                }

                public String getDeliveryAddress() {
                    return deliveryAddress;
                }

                public void setDeliveryAddress(String deliveryAddress) {
                    this.deliveryAddress = deliveryAddress;
                }

                /**
                 * Returns the stored reference, not a copy.
                 */
                public List<?> getTourists() {
                    return tourists;
                }

                public void setTourists(List<?> tourists) {
                    this.tourists = tourists;
                }

                @Override
                public String toString() {
                    // Fields are printed in alphabetical order of name with tourists last, not in
                    // declaration order, so output readers should not expect the field layout
                    // above.
                    return "ContactBean{" +
                            "address='" + address + '\'' +
                            ", birth='" + birth + '\'' +
                            ", deliveryAddress='" + deliveryAddress + '\'' +
                            ", email='" + email + '\'' +
                            ", gender='" + gender + '\'' +
                            ", guideName='" + guideName + '\'' +
                            ", guideno='" + guideno + '\'' +
                            ", hkAndMacauPermit='" + hkAndMacauPermit + '\'' +
                            ", idCardNo='" + idCardNo + '\'' +
                            ", mobile='" + mobile + '\'' +
                            ", name='" + name + '\'' +
                            ", passport='" + passport + '\'' +
                            ", pinyin='" + pinyin + '\'' +
                            ", taiwanPermit='" + taiwanPermit + '\'' +
                            ", zipCode='" + zipCode + '\'' +
                            ", tourists=" + tourists +
                            '}';
                }
            }
        }
    }
}

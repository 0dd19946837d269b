/*
 * Parcelable model of a response with a status code, response time and message, plus a DatasBean
 * body. The body holds a date, an int pid, an sn string and a PriceJsonBean with a price, a stock
 * and minimum and maximum buy counts. Each class writes its fields to a Parcel in a fixed order
 * and rebuilds itself through its CREATOR by reading them back in that same order. Nested objects
 * go through writeParcelable and readParcelable, which chains the outer bean's parcel into
 * DatasBean and then into PriceJsonBean.
 */
package elmerel.guide.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FoodsBookPagerBean implements Parcelable {

    private int code;
    private long responseTime;
    private DatasBean datas;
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

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "FoodsBookPagerBean{" +
                "code=" + code +
                ", responseTime=" + responseTime +
                ", datas=" + datas +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor exactly: int code, long responseTime,
     * datas, String message. Swapping two writes without swapping the reads shifts every later
     * value. For example, writing message before datas would make the constructor read the message
     * bytes as a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeLong(this.responseTime);
        // writeParcelable records the class name before the contents and writes a null marker when
        // datas is null, so a bean without a body round-trips with datas still null.
        dest.writeParcelable(this.datas, flags);
        dest.writeString(this.message);
    }

    /**
     * No-argument constructor that leaves every field at its default (0, 0L, null), for code that
     * fills the bean through setters.
     */
    public FoodsBookPagerBean() {
    }

    protected FoodsBookPagerBean(Parcel in) {
        this.code = in.readInt();
        this.responseTime = in.readLong();
        // The class loader lets the framework resolve DatasBean from the class name written by
        // writeParcelable.
        this.datas = in.readParcelable(DatasBean.class.getClassLoader());
        this.message = in.readString();
    }

    /**
     * Android finds this static field by its name, CREATOR, to rebuild the bean; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<FoodsBookPagerBean> CREATOR = new Parcelable.Creator<FoodsBookPagerBean>() {
        @Override
        public FoodsBookPagerBean createFromParcel(Parcel source) {
            return new FoodsBookPagerBean(source);
        }

        @Override
        public FoodsBookPagerBean[] newArray(int size) {
            return new FoodsBookPagerBean[size];
        }
    };

    /**
     * A static nested class, so unlike the inner types of BookTicketBean it can be created and
     * unparcelled without an outer FoodsBookPagerBean.
     */
    public static class DatasBean implements Parcelable {

        private String date;
        private PriceJsonBean priceJson;
        private int pid;
        private String sn;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public PriceJsonBean getPriceJson() {
            return priceJson;
        }

        public void setPriceJson(PriceJsonBean priceJson) {
            this.priceJson = priceJson;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        @Override
        public String toString() {
            return "DatasBean{" +
                    "date='" + date + '\'' +
                    ", priceJson=" + priceJson +
                    ", pid=" + pid +
                    ", sn='" + sn + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * DatasBean(Parcel) reads the fields back in this order: date, priceJson, pid, sn.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.date);
            dest.writeParcelable(this.priceJson, flags);
            dest.writeInt(this.pid);
            dest.writeString(this.sn);
        }

        public DatasBean() {
        }

        protected DatasBean(Parcel in) {
            this.date = in.readString();
            this.priceJson = in.readParcelable(PriceJsonBean.class.getClassLoader());
            this.pid = in.readInt();
            this.sn = in.readString();
        }

        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        /**
         * The buy counts and stock are ints that default to 0 when unset, while price is text.
         */
        public static class PriceJsonBean implements Parcelable {

            private int minBuyNum;
            private String price;
            private int stock;
            private int maxBuyNum;

            public int getMinBuyNum() {
                return minBuyNum;
            }

            public void setMinBuyNum(int minBuyNum) {
                this.minBuyNum = minBuyNum;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public int getMaxBuyNum() {
                return maxBuyNum;
            }

            public void setMaxBuyNum(int maxBuyNum) {
                this.maxBuyNum = maxBuyNum;
            }

            @Override
            public String toString() {
                return "PriceJsonBean{" +
                        "minBuyNum=" + minBuyNum +
                        ", price='" + price + '\'' +
                        ", stock=" + stock +
                        ", maxBuyNum=" + maxBuyNum +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes three ints and a string, which PriceJsonBean(Parcel) reads back in the same
             * order. A bean with minBuyNum 1, price "9.5", stock 20 and maxBuyNum 5 writes 1,
             * "9.5", 20, 5 and reads back the same values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.minBuyNum);
                dest.writeString(this.price);
                dest.writeInt(this.stock);
                dest.writeInt(this.maxBuyNum);
            }

            public PriceJsonBean() {
            }

            protected PriceJsonBean(Parcel in) {
                this.minBuyNum = in.readInt();
                this.price = in.readString();
                this.stock = in.readInt();
                this.maxBuyNum = in.readInt();
            }

            public static final Parcelable.Creator<PriceJsonBean> CREATOR = new Parcelable.Creator<PriceJsonBean>() {
                @Override
                public PriceJsonBean createFromParcel(Parcel source) {
                    return new PriceJsonBean(source);
                }

                @Override
                public PriceJsonBean[] newArray(int size) {
                    return new PriceJsonBean[size];
                }
            };
        }
    }
}

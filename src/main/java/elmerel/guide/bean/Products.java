/*
 * Holds one product's listing data as a flat mutable object with paired getters and setters and a
 * toString that prints every field. Nothing is validated or derived, and unlike SightTypes the
 * class is not Serializable.
 */
package elmerel.guide.bean;

public class Products {

    /**
     * Every field other than marketPrice, pid and minSellPrice is a String, kept as text without
     * parsing.
     */
    private String enterSightDelayBook;
    /**
     * marketPrice is an int while minSellPrice is a double, so a fractional market price cannot be
     * held, and comparing the two widens the int to double, as in 100 versus 99.5.
     */
    private int marketPrice;
    private String exchangeVoucherType;
    private String feeExclude;
    /**
     * Defaults to 0, so an unset pid and an id of 0 look the same.
     */
    private int pid;
    private double minSellPrice;
    private String enterSightLimitType;
    private String remind;
    private String passType;
    private String feeInfo;
    private String passAddress;
    private String refundRule;
    private String name;


    public String getEnterSightDelayBook() {
        return enterSightDelayBook;
    }

    public void setEnterSightDelayBook(String enterSightDelayBook) {
        this.enterSightDelayBook = enterSightDelayBook;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getExchangeVoucherType() {
        return exchangeVoucherType;
    }

    public void setExchangeVoucherType(String exchangeVoucherType) {
        this.exchangeVoucherType = exchangeVoucherType;
    }

    public String getFeeExclude() {
        return feeExclude;
    }

    public void setFeeExclude(String feeExclude) {
        this.feeExclude = feeExclude;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public double getMinSellPrice() {
        return minSellPrice;
    }

    public void setMinSellPrice(double minSellPrice) {
        this.minSellPrice = minSellPrice;
    }

    public String getEnterSightLimitType() {
        return enterSightLimitType;
    }

    public void setEnterSightLimitType(String enterSightLimitType) {
        this.enterSightLimitType = enterSightLimitType;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getFeeInfo() {
        return feeInfo;
    }

    public void setFeeInfo(String feeInfo) {
        this.feeInfo = feeInfo;
    }

    public String getPassAddress() {
        return passAddress;
    }

    public void setPassAddress(String passAddress) {
        this.passAddress = passAddress;
    }

    public String getRefundRule() {
        return refundRule;
    }

    public void setRefundRule(String refundRule) {
        this.refundRule = refundRule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Strings are printed without quotes, so a null field shows as name=null and cannot be
        // told apart from the text "null"; unset numbers print as marketPrice=0 and
        // minSellPrice=0.0.
        return "Products [enterSightDelayBook=" + enterSightDelayBook + ", marketPrice=" + marketPrice + ", exchangeVoucherType=" + exchangeVoucherType + ", feeExclude=" + feeExclude + ", pid=" + pid + ", minSellPrice=" + minSellPrice + ", enterSightLimitType=" + enterSightLimitType + ", remind=" + remind + ", passType=" + passType + ", feeInfo=" + feeInfo
                + ", passAddress=" + passAddress + ", refundRule=" + refundRule + ", name=" + name + "]";
    }


}

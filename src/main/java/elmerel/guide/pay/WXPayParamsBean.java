package elmerel.guide.pay;

/**
 * Plain holder for payment parameters: an amount, serial numbers for the order and its payment
 * log, a product name, and order details. It has getters and setters and does no validation.
 */
public class WXPayParamsBean {


    /**
     * The amount is a double, so any string built from it follows double formatting, for example
     * 10.0 instead of 10.
     */
    private double money;
    private String Sn;
    private String ProductName;
    private String OrderInfo;
    private String paymentLogSn;

    @Override
    public String toString() {
        // The printed label is PayParamsBean, not the class name, and every field is shown,
        // including null ones as "null".
        return "PayParamsBean [money=" + money + ", Sn=" + Sn
                + ", ProductName=" + ProductName + ", OrderInfo=" + OrderInfo
                + ", paymentLogSn=" + paymentLogSn + "]";
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSn() {
        return Sn;
    }

    /**
     * The parameter is lowercase sn and the field is Sn, so the assignment needs no this
     * qualifier.
     */
    public void setSn(String sn) {
        Sn = sn;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        OrderInfo = orderInfo;
    }

    public String getPaymentLogSn() {
        return paymentLogSn;
    }

    public void setPaymentLogSn(String paymentLogSn) {
        this.paymentLogSn = paymentLogSn;
    }
}

/*
 * Carries the result of a booking: a name, gender and phone, a start date kept as text, an
 * effective price, two counts, a serial number, a payment log number and a nested message with a
 * type and content. It is a plain Serializable bean whose getters and setters only store and
 * return values, so a field-based JSON mapper can fill it and it can be passed between components.
 * Nothing checks or converts any value.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * 预定返回的bean
 */
public class FoodBookResultBean implements Serializable {
    private Message message;
    private String phone;
    /**
     * startDate stays a String, so any date parsing or validation has to happen in the caller.
     */
    private String startDate;
    private double effectivePrice;
    private String sn;
    /**
     * numbers and productQuantity are separate ints; neither is derived from the other or from the
     * customers text.
     */
    private int numbers;
    private String name;
    private String gender;
    private int productQuantity;
    private String customers;
    private String paymentLogSn;

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }


    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEffectivePrice(double effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public double getEffectivePrice() {
        return effectivePrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public String getCustomers() {
        return customers;
    }

    /**
     * Message is an inner class, not a static one, so each instance is tied to an enclosing
     * FoodBookResultBean and plain code must create it as bean.new Message().
     */
    public class Message implements Serializable {
        private String type;
        private String content;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public String getPaymentLogSn() {
        return paymentLogSn;
    }

    public void setPaymentLogSn(String paymentLogSn) {
        this.paymentLogSn = paymentLogSn;
    }
}

/*
 * Carries the ticket system's reply to an order call, filled by Gson from the JSON keys named in
 * each SerializedName. The reply holds a response code and message, signature fields, order sheet
 * identifiers, sale and tour dates, a total amount and a list of OrderInfo entries. Every field
 * has a plain getter and setter with no checks, and toString joins all twelve fields into one line
 * for logging.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOrderTicketResult {

    @SerializedName("CustomCode")
    private String CustomCode;
    @SerializedName("ResponseCode")
    private String ResponseCode;
    @SerializedName("ResponseMsg")
    private String ResponseMsg;
    @SerializedName("SignString")
    private String SignString;
    @SerializedName("SignType")
    private String SignType;
    /**
     * The field shares its name with the OrderInfo type; Java still resolves the generic argument
     * as the type, so the list holds OrderInfo objects. It is null when the key is absent, not an
     * empty list.
     */
    @SerializedName("OrderInfo")
    private List<OrderInfo> OrderInfo;
    @SerializedName("OrderSheetID")
    private String OrderSheetID;
    @SerializedName("OrderSheetType")
    private String OrderSheetType;
    /**
     * SaleTime and TourDay stay as raw strings; no date parsing happens in this class.
     */
    @SerializedName("SaleTime")
    private String SaleTime;
    /**
     * A missing TotalAmount key reads as 0, the same value as a real zero total.
     */
    @SerializedName("TotalAmount")
    private int TotalAmount;
    @SerializedName("TourDay")
    private String TourDay;
    @SerializedName("TransNO")
    private String TransNO;

    public String getCustomCode() {
        return CustomCode;
    }


    public void setCustomCode(String CustomCode) {
        this.CustomCode = CustomCode;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String ResponseCode) {
        this.ResponseCode = ResponseCode;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String ResponseMsg) {
        this.ResponseMsg = ResponseMsg;
    }

    public String getSignString() {
        return SignString;
    }

    public void setSignString(String SignString) {
        this.SignString = SignString;
    }

    public String getSignType() {
        return SignType;
    }

    public void setSignType(String SignType) {
        this.SignType = SignType;
    }

    public List<OrderInfo> getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(List<OrderInfo> OrderInfo) {
        this.OrderInfo = OrderInfo;
    }

    public String getOrderSheetID() {
        return OrderSheetID;
    }

    public void setOrderSheetID(String OrderSheetID) {
        this.OrderSheetID = OrderSheetID;
    }

    public String getOrderSheetType() {
        return OrderSheetType;
    }

    public void setOrderSheetType(String OrderSheetType) {
        this.OrderSheetType = OrderSheetType;
    }

    public String getSaleTime() {
        return SaleTime;
    }

    public void setSaleTime(String SaleTime) {
        this.SaleTime = SaleTime;
    }

    public int getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(int TotalAmount) {
        this.TotalAmount = TotalAmount;
    }

    public String getTourDay() {
        return TourDay;
    }

    public void setTourDay(String TourDay) {
        this.TourDay = TourDay;
    }

    public String getTransNO() {
        return TransNO;
    }

    public void setTransNO(String TransNO) {
        this.TransNO = TransNO;
    }

    /**
     * The OrderInfo list prints each element in Object's default class-and-hash form, since
     * OrderInfo defines no toString.
     */
    @Override
    public String toString() {
        return "GetOrderTicketResult " +
                "[CustomCode=" + CustomCode + ", " +
                "ResponseCode=" + ResponseCode + ", " +
                "ResponseMsg=" + ResponseMsg + ", " +
                "SignString=" + SignString + ", " +
                "SignType=" + SignType + ", " +
                "OrderInfo=" + OrderInfo + ", " +
                "OrderSheetID=" + OrderSheetID + ", " +
                "OrderSheetType=" + OrderSheetType + ", " +
                "SaleTime=" + SaleTime + ", " +
                "TotalAmount=" + TotalAmount + ", " +
                "TourDay=" + TourDay + ", " +
                "TransNO=" + TransNO + "]";
    }

}

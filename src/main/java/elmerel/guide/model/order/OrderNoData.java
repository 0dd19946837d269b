/*
 * Holds the Status and OrderNo JSON fields for Gson; both getters return an empty string instead
 * of null, and the constructor's first argument fills Status.
 */
package elmerel.guide.model.order;

import com.google.gson.annotations.SerializedName;

public class OrderNoData {

    public String getStatus() {
        return Status==null?"":Status;

    }

    @SerializedName("Status")
    private final String Status;


    public String getOrderNo() {
        return OrderNo==null?"":OrderNo;

    }

    @SerializedName("OrderNo")
    private final String OrderNo;

    public OrderNoData(String message, String orderNo) {
        this.Status = message;
        this.OrderNo = orderNo;
    }


}

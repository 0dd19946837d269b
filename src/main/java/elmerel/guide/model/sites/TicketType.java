/*
 * Holds one ticket type as Gson reads it from the ticket service: a default price, remarks, a type
 * name and number, a category type, and a start and end date, each kept as a string. The class
 * does no conversion, so callers must parse the price and dates themselves, and a missing key
 * leaves the field null.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

/**
 * 门票信息
 */
public class TicketType {
    /**
     * The price is a String, not a number, so comparing or summing prices needs a parse first;
     * text such as 80.00 stays exactly as the server wrote it.
     */
    @SerializedName("CustomDefaultPrice")
    private String CustomDefaultPrice;
    @SerializedName("Remarks")
    private String Remarks;
    @SerializedName("TicketTypeName")
    private String TicketTypeName;
    @SerializedName("TicketTypeNO")
    private String TicketTypeNO;
    /**
     * The annotation must keep the key's own spelling, CatagoryType, for the mapping to work;
     * renaming the Java field alone is harmless.
     */
    @SerializedName("CatagoryType")
    private String CatagoryType;
    @SerializedName("StartDate")
    private String StartDate;
    @SerializedName("EndDate")
    private String EndDate;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCatagoryType() {
        return CatagoryType;
    }

    public void setCatagoryType(String catagoryType) {
        CatagoryType = catagoryType;
    }

    public String getCustomDefaultPrice() {
        return CustomDefaultPrice;
    }

    public void setCustomDefaultPrice(String customDefaultPrice) {
        CustomDefaultPrice = customDefaultPrice;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getTicketTypeNO() {
        return TicketTypeNO;
    }

    public void setTicketTypeNO(String ticketTypeNO) {
        TicketTypeNO = ticketTypeNO;
    }

    public String getTicketTypeName() {
        return TicketTypeName;
    }

    public void setTicketTypeName(String ticketTypeName) {
        TicketTypeName = ticketTypeName;
    }

}

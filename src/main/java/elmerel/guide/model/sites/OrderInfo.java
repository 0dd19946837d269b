/*
 * Describes one order line for the ticket service. It holds the customer name, customer type,
 * certificate type and id, link phone and address, third-party id, and the item's type, code,
 * count, price and amount. From replies it also holds the ticket name, tour day, booking name and
 * ticket number list. The no-argument constructor leaves every field at its default, the
 * twelve-argument one fills the customer and item fields, and the rest come only from setters or
 * Gson. JSON keys come from each SerializedName, so the order in which fields are declared, split
 * around the first getters, has no effect on mapping.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo {

    /**
     * FitCustomID differs in case from the FITCustomName key below. Each field follows its own
     * annotation exactly, and the constructor does not set this one.
     */
    @SerializedName("FitCustomID")
    private String FitCustomID;
    @SerializedName("Ticketname")
    private String Ticketname;
    @SerializedName("TourDay")
    private String TourDay;
    @SerializedName("YuDingname")
    private String YuDingname;
    /**
     * Null until a setter or a reply fills it; the getter hands back this same list, not a copy.
     */
    @SerializedName("TicketNoList")
    private List<String> TicketNoList;

    public String getYuDingname() {
        return YuDingname;
    }

    public void setYuDingname(String yuDingname) {
        YuDingname = yuDingname;
    }

    public String getTicketname() {
        return Ticketname;
    }

    public void setTicketname(String ticketname) {
        Ticketname = ticketname;
    }

    public String getTourDay() {
        return TourDay;
    }

    public void setTourDay(String tourDay) {
        TourDay = tourDay;
    }

    @SerializedName("FITCustomName")
    private String FITCustomName;
    @SerializedName("CustomType")
    private String CustomType;
    @SerializedName("CertificatesType")
    private String CertificatesType;
    @SerializedName("CertificatesID")
    private String CertificatesID;
    @SerializedName("LinkPhone")
    private String LinkPhone;
    @SerializedName("LinkAddress")
    private String LinkAddress;
    @SerializedName("ThirdCustomID")
    private String ThirdCustomID;
    @SerializedName("ItemType")
    private String ItemType;
    @SerializedName("ItemCode")
    private String ItemCode;
    /**
     * ItemNum, ItemPrice and ItemAmount are stored independently, and nothing here multiplies
     * count by price. An order of 2 at 30.0 keeps whatever ItemAmount was passed, not necessarily
     * 60.0.
     */
    @SerializedName("ItemNum")
    private int ItemNum;
    /**
     * ItemPrice and ItemAmount are floats, so a price such as 0.1 is held only approximately, as
     * about 0.100000001.
     */
    @SerializedName("ItemPrice")
    private float ItemPrice;
    @SerializedName("ItemAmount")
    private float ItemAmount;

    /**
     * Leaves every field null or zero; Gson can fill an instance made this way, or a caller can
     * fill it through setters.
     */
    public OrderInfo() {
        super();
    }

    /**
     * Sets the twelve customer and item fields in parameter order; FitCustomID, Ticketname,
     * TourDay, YuDingname and TicketNoList stay null. Several neighbouring parameters are Strings,
     * so passing arguments in the wrong order swaps values without any compile error.
     */
    public OrderInfo(String fITCustomName, String customType,
                     String certificatesType, String certificatesID, String linkPhone,
                     String linkAddress, String thirdCustomID, String itemType,
                     String itemCode, int itemNum, float itemPrice, float itemAmount) {
        super();
        FITCustomName = fITCustomName;
        CustomType = customType;
        CertificatesType = certificatesType;
        CertificatesID = certificatesID;
        LinkPhone = linkPhone;
        LinkAddress = linkAddress;
        ThirdCustomID = thirdCustomID;
        ItemType = itemType;
        ItemCode = itemCode;
        ItemNum = itemNum;
        ItemPrice = itemPrice;
        ItemAmount = itemAmount;
    }

    public String getFitCustomID() {
        return FitCustomID;
    }

    public void setFitCustomID(String fitCustomID) {
        FitCustomID = fitCustomID;
    }

    public String getFITCustomName() {
        return FITCustomName;
    }

    public void setFITCustomName(String fITCustomName) {
        FITCustomName = fITCustomName;
    }

    public String getCustomType() {
        return CustomType;
    }

    public void setCustomType(String customType) {
        CustomType = customType;
    }

    public String getCertificatesType() {
        return CertificatesType;
    }

    public void setCertificatesType(String certificatesType) {
        CertificatesType = certificatesType;
    }

    public String getCertificatesID() {
        return CertificatesID;
    }

    public void setCertificatesID(String certificatesID) {
        CertificatesID = certificatesID;
    }

    public String getLinkPhone() {
        return LinkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        LinkPhone = linkPhone;
    }

    public String getLinkAddress() {
        return LinkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        LinkAddress = linkAddress;
    }

    public String getThirdCustomID() {
        return ThirdCustomID;
    }

    public void setThirdCustomID(String ThirdCustomID) {
        this.ThirdCustomID = ThirdCustomID;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        ItemType = itemType;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public int getItemNum() {
        return ItemNum;
    }

    public void setItemNum(int itemNum) {
        ItemNum = itemNum;
    }

    public float getItemPrice() {
        return ItemPrice;
    }

    public void setItemPrice(float itemPrice) {
        ItemPrice = itemPrice;
    }

    public float getItemAmount() {
        return ItemAmount;
    }

    public void setItemAmount(float itemAmount) {
        ItemAmount = itemAmount;
    }

    public List<String> getTicketNoList() {
        return TicketNoList;
    }

    public void setTicketNoList(List<String> ticketNoList) {
        TicketNoList = ticketNoList;
    }
}

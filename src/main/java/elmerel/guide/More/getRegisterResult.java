/*
 * Gson model for a registration reply whose JSON fields ReferenceID, IsSucceed and ReturnMsg map
 * onto private fields of the same names, exposed through plain getters and setters.
 */
package elmerel.guide.More;

import com.google.gson.annotations.SerializedName;

public class getRegisterResult {

    public String getReferenceID() {
        return ReferenceID;
    }

    public void setReferenceID(String referenceId) {
        ReferenceID = referenceId;
    }

    public Boolean getIsSucceed() {
        return IsSucceed;
    }

    public void setIsSucceed(Boolean isSucceed) {
        IsSucceed = isSucceed;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        ReturnMsg = returnMsg;
    }

    @SerializedName("ReferenceID")
    private String ReferenceID;

    /**
     * IsSucceed is a boxed Boolean, so it stays null when the reply leaves the field out.
     */
    @SerializedName("IsSucceed")
    private Boolean IsSucceed;

    @SerializedName("ReturnMsg")
    private String ReturnMsg;
}

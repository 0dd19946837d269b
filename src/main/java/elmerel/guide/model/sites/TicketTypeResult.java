/*
 * Holds the ticket service's answer to a ticket type query: a response code and message, signature
 * fields and a list of TicketType entries, all read from the JSON keys named in each
 * SerializedName. The only constructor sets the custom code and the two signature fields. The
 * response fields and the list stay null until a setter or Gson fills them.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 门票类型查询时服务端返回的结果
 */
public class TicketTypeResult {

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
	 * Null rather than empty when the reply has no TicketTypeList key, and the getter returns this
	 * same list, not a copy.
	 */
	@SerializedName("TicketTypeList")
	private List<TicketType> TicketTypeList;

	public TicketTypeResult(String customCode, String signString, String signType) {
		super();
		CustomCode = customCode;
		SignString = signString;
		SignType = signType;
	}

	public String getCustomCode() {
		return CustomCode;
	}

	public void setCustomCode(String customCode) {
		this.CustomCode = customCode;
	}

	public String getResponseCode() {
		return ResponseCode;
	}

	public void setResponseCode(String responseCode) {
		this.ResponseCode = responseCode;
	}

	public String getResponseMsg() {
		return ResponseMsg;
	}

	public void setResponseMsg(String responseMsg) {
		this.ResponseMsg = responseMsg;
	}

	public String getSignString() {
		return SignString;
	}

	public void setSignString(String signString) {
		this.SignString = signString;
	}

	public String getSignType() {
		return SignType;
	}

	public void setSignType(String signType) {
		this.SignType = signType;
	}

	public List<TicketType> getTicketTypeList() {
		return TicketTypeList;
	}

	public void setTicketTypeList(List<TicketType> ticketTypeList) {
		TicketTypeList = ticketTypeList;
	}
	
}

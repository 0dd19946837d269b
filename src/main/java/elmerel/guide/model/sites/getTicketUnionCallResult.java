/*
 * Gson model for a JSON reply whose top-level key TicketUnionCallResult holds one object of string
 * fields: a function name, a custom code, an encrypted response string, a response code and
 * message, and a signature with its type. Gson fills the private fields through their
 * SerializedName keys. The getters and setters only read and write those fields, with no checks or
 * conversion.
 */
package elmerel.guide.model.sites;

import com.google.gson.annotations.SerializedName;

public class getTicketUnionCallResult {
	   
	   /**
	    * The field shares its name with its type; the annotation fixes the JSON key, so matching
	    * does not depend on how the field is named.
	    */
	   @SerializedName("TicketUnionCallResult")
		private TicketUnionCallResult TicketUnionCallResult;

		public TicketUnionCallResult getTicketUnionCallResult() {
			return TicketUnionCallResult;
		}

		public void setTicketUnionCallResult(TicketUnionCallResult ticketUnionCallResult) {
			TicketUnionCallResult = ticketUnionCallResult;
		}
	   
	   /**
	    * Declared as a non-static inner class, so code outside Gson must create it through an
	    * outer instance, as outer.new TicketUnionCallResult().
	    */
	   public class TicketUnionCallResult {

			@SerializedName("FunctionName")
			private String FunctionName;
			@SerializedName("CustomCode")
			private String CustomCode;
			@SerializedName("ResponseEncryptString")
			private String ResponseEncryptString;
			@SerializedName("ResponseCode")
			private String ResponseCode;
			@SerializedName("ResponseMsg")
			private String ResponseMsg;
			@SerializedName("SignString")
			private String SignString;
			@SerializedName("SignType")
			private String SignType;
			public String getCustomCode() {
				return CustomCode;
			}
			public void setCustomCode(String customCode) {
				CustomCode = customCode;
			}
			public String getResponseCode() {
				return ResponseCode;
			}
			public void setResponseCode(String responseCode) {
				ResponseCode = responseCode;
			}
			public String getResponseMsg() {
				return ResponseMsg;
			}
			public void setResponseMsg(String responseMsg) {
				ResponseMsg = responseMsg;
			}
			public String getSignString() {
				return SignString;
			}
			public void setSignString(String signString) {
				SignString = signString;
			}
			public String getSignType() {
				return SignType;
			}
			public void setSignType(String signType) {
				SignType = signType;
			}
			public String getFunctionName() {
				return FunctionName;
			}
			public void setFunctionName(String functionName) {
				FunctionName = functionName;
			}
			public String getResponseEncryptString() {
				return ResponseEncryptString;
			}
			public void setResponseEncryptString(String responseEncryptString) {
				ResponseEncryptString = responseEncryptString;
			}

		}
}

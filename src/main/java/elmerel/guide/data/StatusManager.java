/*
 * Holds process-wide integer status codes, one per screen or request kind, in static fields that
 * any code can read or write through static getter and setter pairs. init() creates a single
 * instance the first time it runs and sets the codes to zero at that moment. Later calls return
 * the same object and leave the current codes as they are. Because every accessor is static,
 * reading or setting a code does not depend on init() having run, and a field that was never set
 * reads as zero, the Java default for a static int. The class gives no meaning to any code value;
 * callers decide what each value means when they set and test it.
 */
package elmerel.guide.data;

public class StatusManager {
	private static final String TAG="StatusManager";
	/**
	 * Assigned once, on the first init() call, and only handed back to callers of init(); no
	 * accessor goes through it.
	 */
	private static StatusManager mInstance;
	private static int ibeacon_ui_status;
	private static int Oversee_GetALLMsg_Status;
	private static int Oversee_UploadMsg_Status;
	private static int Login_GetCode_Status;
	private static int Login_signUp_Status;
	private static int Login_signIn_Status;
	private static int Login_resetAccount_Status;
	private static int Login_contact_Status;
	private static int Login_postContact_Status;
	private static int Login_signInWechat_Status;
	private static int GetAllTravelData_Status;
	private static int GetTravelData_Status;
	private static int UserFeedBack_Status;
	private static int GetSuperviseMsg_Status;
	private static int SpecialtyKd_Status;//土产快递
	
	/**
	 * Returns the shared instance. Only the call that finds mInstance null resets the codes below.
	 * So after setLogin_signIn_Status(2), a later init() returns the same object and
	 * getLogin_signIn_Status() still gives 2.
	 */
	public static StatusManager init()
	{
		if(mInstance==null)
		{
			mInstance=new StatusManager();
			// The assignments include fields declared further down the class, such as
			// OrderTicket_status; a method body may use any static field of its class whatever the
			// declaration order. AttractionIntro_status is the one code not assigned here, so it
			// keeps the value it already holds.
			ibeacon_ui_status=0x00;
			Oversee_GetALLMsg_Status=0x00;
			OrderTicket_status=0x00;
			Oversee_UploadMsg_Status=0x00;
			Login_GetCode_Status=0x00;
			saveorder_status=0x00;
			OrderNo_status=0x00;
			ScenicTicket_status=0x00;
			Login_signUp_Status=0x00;
			Login_signIn_Status=0x00;
			Login_resetAccount_Status=0x00;
			Login_contact_Status=0x00;
			Login_postContact_Status=0x00;
			Login_signInWechat_Status=0x00;
			GetAllTravelData_Status=0x00;
			GetSuperviseMsg_Status=0x00;
			GetTravelData_Status=0x00;
			UserFeedBack_Status=0x00;
			SpecialtyKd_Status=0;
		}
		return mInstance;
	}
	public static int getSpecialtyKd_Status() {
		return SpecialtyKd_Status;
	}
	public static void setSpecialtyKd_Status(int specialtyKd_Status) {
		SpecialtyKd_Status = specialtyKd_Status;
	}
	public static int getUserFeedBack_Status() {
		return UserFeedBack_Status;
	}
	public static void setUserFeedBack_Status(int userFeedBack_Status) {
		UserFeedBack_Status = userFeedBack_Status;
	}
	public static int getGetTravelData_Status() {
		return GetTravelData_Status;
	}
	public static void setGetTravelData_Status(int getTravelData_Status) {
		GetTravelData_Status = getTravelData_Status;
	}
	public static int getGetAllTravelData_Status() {
		return GetAllTravelData_Status;
	}
	public static void setGetAllTravelData_Status(int getAllTravelData_Status) {
		GetAllTravelData_Status = getAllTravelData_Status;
	}
	public static int getLogin_signInWechat_Status() {
		return Login_signInWechat_Status;
	}
	public static void setLogin_signInWechat_Status(int login_signInWechat_Status) {
		Login_signInWechat_Status = login_signInWechat_Status;
	}
	public static int getLogin_postContact_Status() {
		return Login_postContact_Status;
	}
	public static void setLogin_postContact_Status(int login_postContact_Status) {
		Login_postContact_Status = login_postContact_Status;
	}
	public static int getLogin_contact_Status() {
		return Login_contact_Status;
	}
	public static void setLogin_contact_Status(int login_contact_Status) {
		Login_contact_Status = login_contact_Status;
	}
	public static int getLogin_resetAccount_Status() {
		return Login_resetAccount_Status;
	}
	public static void setLogin_resetAccount_Status(int login_resetAccount_Status) {
		Login_resetAccount_Status = login_resetAccount_Status;
	}
	public static int getLogin_signIn_Status() {
		return Login_signIn_Status;
	}
	public static void setLogin_signIn_Status(int login_signIn_Status) {
		Login_signIn_Status = login_signIn_Status;
	}
	public static int getLogin_signUp_Status() {
		return Login_signUp_Status;
	}
	public static void setLogin_signUp_Status(int login_signUp_Status) {
		Login_signUp_Status = login_signUp_Status;
	}
	public static int getLogin_GetCode_Status() {
		return Login_GetCode_Status;
	}
	public static void setLogin_GetCode_Status(int login_GetCode_Status) {
		Login_GetCode_Status = login_GetCode_Status;
	}
	public static int getIbeacon_ui_status() {
		return ibeacon_ui_status;
	}
	/**
	 * The parameter shares the field's name, so the class-qualified form is what reaches the
	 * static field; a bare assignment would only change the parameter.
	 */
	public static void setIbeacon_ui_status(int ibeacon_ui_status) {
		StatusManager.ibeacon_ui_status = ibeacon_ui_status;
	}
	public static int getOversee_GetALLMsg_Status() {
		return Oversee_GetALLMsg_Status;
	}
	public static void setOversee_GetALLMsg_Status(int oversee_GetALLMsg_Status) {
		Oversee_GetALLMsg_Status = oversee_GetALLMsg_Status;
	}
	public static int getOversee_UploadMsg_Status() {
		return Oversee_UploadMsg_Status;
	}
	public static void setOversee_UploadMsg_Status(int oversee_UploadMsg_Status) {
		Oversee_UploadMsg_Status = oversee_UploadMsg_Status;
	}
	/**
	 * These order and ticket codes sit beside their accessors, whose names drop the _Status
	 * suffix: setOrderTicket writes OrderTicket_status, and setsaveorder writes saveorder_status.
	 */
	private static int OrderTicket_status;
	private static int saveorder_status;
	public static void setOrderTicket(int orderTicket_status) {
		OrderTicket_status = orderTicket_status;
	}
	public static int getOrderTicket() {
		return OrderTicket_status;
	}
	
	
	public static int getsaveorder() {
		return saveorder_status;
	}
	public static void setsaveorder(int status) {
		saveorder_status = status;
	}
	private static int OrderNo_status;
	public static void setOrderNo(int orderNo_status) {
		OrderNo_status = orderNo_status;
	}
	public static int getOrderNo() {
		return OrderNo_status;
	}
	private static int ScenicTicket_status;
	public static void setScenicTicket(int scenicTicket_status) {
		ScenicTicket_status = scenicTicket_status;
	}
	public static int getScenicTicket() {
		return ScenicTicket_status;
	}
	/**
	 * Until setAttractionIntro runs, getAttractionIntro returns the default zero of a static int.
	 */
	private static int AttractionIntro_status;
	public static void setAttractionIntro(int attractionIntro_status) {
		AttractionIntro_status = attractionIntro_status;
	}
	public static int getAttractionIntro() {
		return AttractionIntro_status;
	}
	public static int getGetSuperviseMsg_Status() {
		return GetSuperviseMsg_Status;
	}
	public static void setGetSuperviseMsg_Status(int getSuperviseMsg_Status) {
		GetSuperviseMsg_Status = getSuperviseMsg_Status;
	}
}

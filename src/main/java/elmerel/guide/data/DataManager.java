/*
 * Keeps the latest result of each network request in public static fields and builds the Volley
 * listener pairs that fill them. Each success listener stores its result and then sets a matching
 * flag in StatusManager to Status.ready. Some results arrive already typed; others come as JSON
 * that is parsed with Gson, and two are DES-decrypted first. Each error listener sets the same
 * flag to Status.error and prints the stack trace. Screens poll these flags and then read the
 * fields. init must run before the iBeacon listeners fire, because they use the stored Context for
 * a Toast and to open an activity.
 */
package elmerel.guide.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.IbeanconUI.IbeaconUIIdResult;
import elmerel.guide.IbeanconUI.IbeanconUIManager;
import elmerel.guide.MainTabActivity;
import elmerel.guide.More.getRegisterResult;
import elmerel.guide.More.getResult;
import elmerel.guide.book.bean.SpecialtyKDBean;
import elmerel.guide.model.homepage.GetAllTravelDataResult;
import elmerel.guide.model.homepage.GetTrainDataResult;
import elmerel.guide.model.login.LoginContactResult;
import elmerel.guide.model.login.LoginResetAccountResult;
import elmerel.guide.model.login.LoginSignInResult;
import elmerel.guide.model.login.LoginSignInWechatResult;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.model.login.RegistrationSignUpErrorResult;
import elmerel.guide.model.login.RegistrationSignUpResult;
import elmerel.guide.model.login.RegistrationSignUpSuccessResult;
import elmerel.guide.model.order.OrderNoData;
import elmerel.guide.model.oversee.OverseeGetAllMsgResult;
import elmerel.guide.model.oversee.OverseeUploadMsgResult;
import elmerel.guide.model.sites.AttractionInfo;
import elmerel.guide.model.sites.GetOrderTicketResult;
import elmerel.guide.model.sites.TicketTypeResult;
import elmerel.guide.model.sites.getTicketUnionCallResult;
import elmerel.guide.util.Des;
import elmerel.guide.util.LogUtil;
import elmerel.guide.view.ShowProgress;

import org.json.JSONObject;

public class DataManager {
	/**
	 * Set by init and read only by the iBeacon listeners. Each init call replaces it, so it holds
	 * whatever Context was passed last.
	 */
	private static Context mContext;
	/**
	 * Lazily created by init. All data lives in static fields, so the instance itself carries no
	 * state.
	 */
	private static DataManager mInstance;
	private static final String TAG = "DataManager";
	
	//userlogin
	public static LoginContactResult contactResult;
	/**
	 * This field and the sign-up and reset results below are not written anywhere in this class,
	 * so they keep their default null unless other code assigns them.
	 */
	public static LoginSignInResult sinInResult;
	public static LoginSignInWechatResult signInWechatResult;
	public static LoginResetAccountResult resetAccountResult;
	/**
	 * Written by the post-contact listener. That listener parses into LoginResetAccountResult, the
	 * same type as resetAccountResult.
	 */
	public static LoginResetAccountResult postContactResult;
	
	//oversee
	public static OverseeGetAllMsgResult overseeGetAllMsgResult;
	public static OverseeUploadMsgResult overSeeUploadMsgResult;
	
	//order
	public static OrderNoData OrderNo;
	
	//sites
	public static AttractionInfo AttractionData;
	/**
	 * Starts as an empty object, so readers get a non-null value before any order completes. It is
	 * replaced only when decryption and parsing both succeed, so a failed order leaves the
	 * previous result in place.
	 */
	public static GetOrderTicketResult getOrderTicketResult = new GetOrderTicketResult();
	/**
	 * Written only through updateScenicTicket, after a successful decrypt and parse.
	 */
	public static TicketTypeResult getTicketTypeResult;
	
	//registration
	public static RegistrationGetCodeResult getCodeResult;
	public static RegistrationSignUpResult signUpResult;
	public static RegistrationSignUpErrorResult signUpErrorResult;
	public static RegistrationSignUpSuccessResult signUpSuccessResult;
	
	//ibeaconui
	public static int ibeaconUIId;
	
	//homepage
	public static GetTrainDataResult getTrainDataResult;
	/**
	 * Filled by the all-travel-data listener, which reports through setGetAllTravelData_Status.
	 */
	public static GetAllTravelDataResult getGetAllTravelDataResult;
	
	//user
	public static LoginResetAccountResult userFeedBackResult;

	/**
	 * Filled by the specialty listener from the full JSON reply, with no decryption.
	 */
	public static SpecialtyKDBean specialtyKDBean;
	/**
	 * init function
	 * @param context
	 * @return
	 */
	public static DataManager init(Context context){
		// The instance is created only once. Later calls reuse it but still replace mContext
		// below.
		if(mInstance==null){
			mInstance = new DataManager();
		}
		mContext = context;
		return mInstance;
	
	}
	
	/**
	 * Starts an iBeacon UI lookup. Status 1 is set before the request, and the listeners later set
	 * 2 or 3; these raw numbers equal Status.reading, Status.ready and Status.error.
	 */
	public static void getInfoById(int id){
		LogUtil.v("DataManagergetInfoById id "+id);
		StatusManager.setIbeacon_ui_status(1);
		IbeanconUIManager.getInstance().getIbeaconUIId(createIbeaconUIIdSuccessListener(),
				createIbeaconUIIdErrorListener(), id);
	}
	
	public static void getAllData(){
	}
	
	
	/**
	 * 更新订单号信息
	 * @param OrderNo
	 */
	private static void updateOrderNoData(OrderNoData OrderNo){
		// The parameter shadows the static field, so the class name is needed to assign the field.
		DataManager.OrderNo = OrderNo;
	}
	
	/**
	 * 获取UI页面id成功
	 * @return
	 */
	public static Response.Listener<IbeaconUIIdResult> createIbeaconUIIdSuccessListener() {
		// Each call returns a new anonymous listener. Callers must pair it with the matching error
		// listener when they issue the request.
		return new Response.Listener<IbeaconUIIdResult>() {
			@Override
			public void onResponse(IbeaconUIIdResult ibeaconUIIdResult) {
				LogUtil.v("DataManagerGet AroundScenic Success");
				// Closes the progress dialog on both outcomes, so a spinner shown before
				// getInfoById is always dismissed.
				ShowProgress.closeProgressDialog();
				StatusManager.setIbeacon_ui_status(2);
				// The id is stored before navigation, so it remains readable even when mContext is
				// not a MainTabActivity and no screen is opened.
				ibeaconUIId = ibeaconUIIdResult.getResult();
				LogUtil.v("DataManageribeaconUIId =  "+ibeaconUIId);
				// Opens the info screen only if the last context given to init is the tab
				// activity. With any other context, the result is just stored.
				if(mContext instanceof MainTabActivity) {
					((MainTabActivity)mContext).displayInfoActivity(ibeaconUIId);
				}
			}
		};
	}
	
	/**
	 * 获取UI页面id失败
	 * @return
	 */
	public static Response.ErrorListener createIbeaconUIIdErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				ShowProgress.closeProgressDialog();
				// Uses mContext. If init was never called, the Toast gets a null context.
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				StatusManager.setIbeacon_ui_status(3);
				LogUtil.e("DataManagerGet AroundScenic  failed ");
			}
		};
	}

	/**
	 * 获取关爱服务留言结果  
	 * @return
	 */
	public static Response.Listener<JSONObject> createGetOverseeAllMsgSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Converts the JSONObject to text and lets Gson map it to the result class. A
				// malformed reply throws from this callback before any status is set.
				overseeGetAllMsgResult =
						new Gson().fromJson(response.toString(),
								OverseeGetAllMsgResult.class);
				// StatusManager.init() runs before the flag is set, so whatever init resets cannot
				// overwrite the new ready value. The login, oversee, travel and feedback listeners
				// follow the same order.
				StatusManager.init();
				StatusManager.setOversee_GetALLMsg_Status(Status.ready);
				LogUtil.v(overseeGetAllMsgResult+"!!!!!!!!!");
				
			}
		};
	}
	
	/**
	 * 获得关爱服务留言结果失败的数据返回
	 * @return
	 */
	public static Response.ErrorListener createGetOverseeAllMsgErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setOversee_GetALLMsg_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	/**
	 * 上传关爱服务留言结果
	 * @return
	 */
	public static Response.Listener<JSONObject> createUploadMsgSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Parsing comes before the flag, so a reader who sees Status.ready finds the new
				// upload result already stored.
				overSeeUploadMsgResult =
						new Gson().fromJson(response.toString(),
								OverseeUploadMsgResult.class);
				StatusManager.init();
				StatusManager.setOversee_UploadMsg_Status(Status.ready);
			}
		};
	}
	/**
	 * 上传关爱服务留言失败的返回
	 * @return
	 */
	public static Response.ErrorListener createUploadMsgErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setOversee_UploadMsg_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	
	//登录页面
	/**
	 *获取验证码结果       
	 */
	public static Response.Listener<RegistrationGetCodeResult> createLoginGetCodeSuccessListener() {
		return new Response.Listener<RegistrationGetCodeResult>() {
			@Override
			public void onResponse(RegistrationGetCodeResult getCodeResult) {
				// getCodeResult is shared: the get-code, sign-up, sign-in, reset-account and
				// user-feedback listeners all overwrite it. It must be read soon after the
				// matching flag turns ready.
				DataManager.getCodeResult = getCodeResult;
				StatusManager.init();
				StatusManager.setLogin_GetCode_Status(Status.ready);
			}
		};
	}
	/**
	 * 获得验证码失败的返回
	 * @return
	 */
	public static Response.ErrorListener createLoginGetCodeErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_GetCode_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	/**
	 *联网保存订单返回结果信息 
	 */
	public static Response.Listener<JSONObject> createOrderTicketSuccessListener(){
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
					Gson gson = new Gson();
					// The reply is an envelope. Its inner object carries the real result as an
					// encrypted string, which is taken out on the next line.
					getTicketUnionCallResult getTicketUnionCall = gson.fromJson(response.toString(), 
							getTicketUnionCallResult.class);
					String returnInfo = getTicketUnionCall.getTicketUnionCallResult()
							.getResponseEncryptString();
					//将密钥生成
					String key = Des.MD5("DES_KEY_SEED_PLACEHOLDER").substring(0, 8);
					new GetOrderTicketResult();
					// Only decryption and the inner parse are guarded. A failure in the envelope
					// parse above is not caught and sets no flag.
					try {
						getOrderTicketResult = gson.fromJson(
								Des.decrypt(returnInfo, key), GetOrderTicketResult.class);
						LogUtil.v("买票结果"+getOrderTicketResult.toString());
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						StatusManager.setOrderTicket(Status.error);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						StatusManager.setOrderTicket(Status.error);
						return;
					}
					// No StatusManager.init() call here, unlike the login listeners. The order
					// flag is set directly.
					StatusManager.setOrderTicket(Status.ready);
					LogUtil.v("联网保存订单，返回成功123456");
			}
		};
	}
	
	
	
	
	/**
	 * 联网保存订单返回结果失败
	 * @return
	 */
	
	
	public static Response.ErrorListener createOrderTicketErrorListener(){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Sets only the order flag. getOrderTicketResult keeps its previous value.
				StatusManager.setOrderTicket(Status.error);
				error.printStackTrace();
				LogUtil.e("DataManager OrderTicket data failed to load");
				LogUtil.v("联网保存订单，失败123456");
			}
		};
	}
	
	
	/**
	 * 联网服务进行返回
	 * @return
	 */
	private static getRegisterResult getRegisterResult;

	public static Response.Listener<JSONObject> createsaveorderSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {				
				Gson gson = new Gson();
				// Two-stage parse: the outer object's result field is itself a JSON string, which
				// is parsed again into getRegisterResult.
				getResult serverResult = gson.fromJson(response.toString(), getResult.class);
			    String statesStr = serverResult.getResult();
			    getRegisterResult = gson.fromJson(statesStr, getRegisterResult.class);
			    // Logs the server message at error level even on success. A missing inner result
			    // makes this line throw before the ready flag is set.
			    Log.e("发送服务成功返回",""+getRegisterResult.getReturnMsg());
			    StatusManager.setsaveorder(Status.ready);
			    LogUtil.v("发送服务成功返回！！！！！！！！！！！！");
			}
		};
	}
	
	
	
	
	/**
	 * 联网和发送服务失败
	 * @return
	 */
	public static Response.ErrorListener createsaveorderErrorListener(){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.setsaveorder(Status.error);
				error.printStackTrace();
				Log.e("发送服务失败返回", "请求失败");
			}
		};
	}
	
	
	
	
	
	//sites页面
	/**
	 * 获取订单号信息成功
	 * @return
	 */
	public static Response.Listener<OrderNoData> createOrderNoSuccessListener() {
		return new Response.Listener<OrderNoData>() {
			@Override
			public void onResponse(OrderNoData orderNoData) {
				LogUtil.v("DataManagerGet OrderNo Success");
				LogUtil.v("DataManager  ");
				// The ready flag is set before updateOrderNoData stores the data. Both happen in
				// this one callback.
				StatusManager.setOrderNo(Status.ready);
				updateOrderNoData(orderNoData);
			}
		};
	}
	
	/**
	 * 获取订单号信息失败
	 * @return
	 */
	public static Response.ErrorListener createOrderNoErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				StatusManager.setOrderNo(Status.error);
				LogUtil.e("DataManagerGet OrderNoData  failed ");
			}
		};
	}
	
	
	/**
	 * 获取门票信息成功
	 * @return
	 */
	public static Response.Listener<JSONObject> createScenicTicketSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Gson gson = new Gson();
				getTicketUnionCallResult getTicketUnionCall = gson.fromJson(response.toString(), 
						getTicketUnionCallResult.class);
				String returnInfo = getTicketUnionCall.getTicketUnionCallResult()
						.getResponseEncryptString();
				//将密钥生成
				String key = Des.MD5("DES_KEY_SEED_PLACEHOLDER").substring(0, 8);
				// Starts as null so that the early return on failure skips updateScenicTicket,
				// leaving getTicketTypeResult at its previous value.
				TicketTypeResult ticketTypeResult = null;
				try {
					ticketTypeResult = gson.fromJson(
							Des.decrypt(returnInfo, key), TicketTypeResult.class);
				} catch (Exception e) {
					e.printStackTrace();
					StatusManager.setScenicTicket(Status.error);
					return;
				}
				Log.v("成功",response.toString());
				StatusManager.setScenicTicket(Status.ready);
				// Runs only after the decrypted text has parsed into a TicketTypeResult.
				updateScenicTicket(ticketTypeResult);
			}
		};
	} 

	/**
	 * 更新门票结果
	 * @param getTicketTypeResult
	 */
	private static void updateScenicTicket(TicketTypeResult getTicketTypeResult) {
		// Kept as a separate method; this assignment is the only place the ticket type result is
		// written.
		DataManager.getTicketTypeResult = getTicketTypeResult;
	}

	/**
	 * 获得门票信息失败
	 * @return
	 */
	public static Response.ErrorListener createScenicTicketErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.setScenicTicket(Status.error);
				error.printStackTrace();
				LogUtil.e("DataManager ScenicTicket data failed to load");
			}
		};
	}
	
	
	//注册页面
	public static Response.Listener<RegistrationGetCodeResult> createLoginSignUpSuccessListener() {
		// Sign-up replies are typed as RegistrationGetCodeResult and stored in the shared
		// getCodeResult, not in signUpResult.
		return new Response.Listener<RegistrationGetCodeResult>() {
			@Override
			public void onResponse(RegistrationGetCodeResult getCodeResult) {
				DataManager.getCodeResult = getCodeResult;
				StatusManager.init();
				StatusManager.setLogin_signUp_Status(Status.ready);
			}
		};
	}

	public static Response.ErrorListener createLoginSignUpErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_signUp_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	/**
	 * Sign-in likewise writes getCodeResult rather than sinInResult. Only the status flag tells
	 * callers which request finished.
	 */
	public static Response.Listener<RegistrationGetCodeResult> createLoginSignInSuccessListener() {
		return new Response.Listener<RegistrationGetCodeResult>() {
			@Override
			public void onResponse(RegistrationGetCodeResult getCodeResult) {
				DataManager.getCodeResult = getCodeResult;
				StatusManager.init();
				StatusManager.setLogin_signIn_Status(Status.ready);
			}
		};
	}

	public static Response.ErrorListener createLoginSignInErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_signIn_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	/**
	 * 获取站点或景区信息信息成功
	 * @return
	 */
	public static Response.Listener<AttractionInfo> createAttractionIntroSuccessListener() {
		return new Response.Listener<AttractionInfo>() {
			@Override
			public void onResponse(AttractionInfo attractionInfo) {
				LogUtil.v("DataManagerGet SiteIntroData Success");
				LogUtil.v("DataManager  ");
				StatusManager.setAttractionIntro(Status.ready);
				// The flag is set before the field is assigned, but both happen in the same
				// callback.
				DataManager.AttractionData = attractionInfo;
			}
		};
	}
	
	/**
	 * 获取站点或景区信息失败
	 * @return
	 */
	public static Response.ErrorListener createAttractionIntroErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				StatusManager.setAttractionIntro(Status.error);
				LogUtil.e("DataManagerGet SiteIntroData  failed ");
			}
		};
	}
	
	//resetaccount
	public static Response.Listener<String> createLoginResetAccountSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String stringResponse) {
				// The reply arrives as a raw String; toString on a String returns the same text.
				// Gson parses it into the shared getCodeResult.
				DataManager.getCodeResult = new Gson().fromJson(stringResponse.toString(), 
						RegistrationGetCodeResult.class);
				StatusManager.init();
				StatusManager.setLogin_resetAccount_Status(Status.ready);
			}
		};
	}
	public static Response.ErrorListener createLoginResetAccountErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_resetAccount_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	//getcontact
	public static Response.Listener<LoginContactResult> createLoginContactResultSuccessListener() {
		return new Response.Listener<LoginContactResult>() {
			@Override
			public void onResponse(LoginContactResult contactResult) {
				// The parameter shadows the static field, so the class name is needed to assign
				// it.
				DataManager.contactResult = contactResult;
				StatusManager.init();
				StatusManager.setLogin_contact_Status(Status.ready);
			}
		};
	}

	public static Response.ErrorListener createLoginContactResultErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_contact_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	//postcontact
	public static Response.Listener<JSONObject> createLoginPostContactSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The post-contact reply is parsed into LoginResetAccountResult and stored in its
				// own field, separate from getCodeResult.
				DataManager.postContactResult = new Gson().fromJson(response.toString(), 
						LoginResetAccountResult.class);
				StatusManager.init();
				StatusManager.setLogin_postContact_Status(Status.ready);
			}
		};
	}
	
	public static Response.ErrorListener createLoginPostContactErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_postContact_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	public static Response.Listener<JSONObject> createLoginSignInWechatSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The WeChat sign-in reply is parsed from the JSONObject text into
				// signInWechatResult.
				DataManager.signInWechatResult = new Gson().fromJson(response.toString(), 
						LoginSignInWechatResult.class);
				StatusManager.init();
				StatusManager.setLogin_signInWechat_Status(Status.ready);
			}
		};
	}
	
	public static Response.ErrorListener createLoginSignInWechatErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setLogin_signInWechat_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	public static Response.Listener<JSONObject> createGetAllTravelDataSuccessListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DataManager.getGetAllTravelDataResult = new Gson().fromJson(response.toString(), 
						GetAllTravelDataResult.class);
				StatusManager.init();
				StatusManager.setGetAllTravelData_Status(Status.ready);
			}
		};
	}
	
	public static Response.ErrorListener createGetAllTravelDataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setGetAllTravelData_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	//获得火车
	public static Response.Listener<GetTrainDataResult> createGetTrainDataResultSuccessListener() {
		return new Response.Listener<GetTrainDataResult>() {
			@Override
			public void onResponse(GetTrainDataResult getTrainDataResult) {
				// Train data reports through setGetTravelData_Status, a different flag from the
				// setGetAllTravelData_Status used for all travel data.
				DataManager.getTrainDataResult = getTrainDataResult;
				StatusManager.init();
				StatusManager.setGetTravelData_Status(Status.ready);
			}
		};
	}
	public static Response.ErrorListener createGetTrainDataResultErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setGetTravelData_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	//user feedback
	public static Response.Listener<RegistrationGetCodeResult> createUserFeedBackSuccessListener() {
		return new Response.Listener<RegistrationGetCodeResult>() {
			@Override
			public void onResponse(RegistrationGetCodeResult getCodeResult) {
				// User feedback also overwrites the shared getCodeResult.
				DataManager.getCodeResult = getCodeResult;
				StatusManager.init();
				StatusManager.setUserFeedBack_Status(Status.ready);
			}
		};
	}

	public static Response.ErrorListener createUserFeedBackErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				StatusManager.init();
				StatusManager.setUserFeedBack_Status(Status.error);
				error.printStackTrace();
			}
		};
	}
	
	
	//特产狂欢页面返回创建
	public static Response.Listener<JSONObject> createSpecialtyKdSuccessListener(){
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Gson gson = new Gson();
				// Parsed straight from the reply with no decryption and no try block, so a
				// malformed reply throws before the ready flag is set.
				specialtyKDBean = gson.fromJson(response.toString(), SpecialtyKDBean.class);

				StatusManager.setSpecialtyKd_Status(Status.ready);
				LogUtil.v("联网保存订单，返回成功123456");
			}
		};
	}

	public static Response.ErrorListener createSpecialtyKdErrorListener(){
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only the specialty flag changes. specialtyKDBean keeps its previous value.
				StatusManager.setSpecialtyKd_Status(Status.error);
				error.printStackTrace();
				LogUtil.e("DataManager OrderTicket data failed to load");
				LogUtil.v("联网保存订单，失败123456");
			}
		};
	}
	
}

/*
 * Shows and edits the signed-in member's profile: avatar, nickname, gender and a masked phone
 * number. The screen first fills in from values stored in SharedPreferences, then fetches the
 * profile from the server and overwrites them. Gender changes and avatar uploads go to the server
 * through Volley requests, and each callback posts a coded Message to mHandler, which updates the
 * views on the UI thread. The avatar is picked with the camera or the album, then cropped, saved
 * to a file and uploaded. Nickname and phone edits open other activities and close this one.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.PersonalBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.login.RegistrationGetCodeResult;
import elmerel.guide.util.FileUtil;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TakePhotoUtil;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.SelectPopWindow;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends ActivityEx implements View.OnClickListener {

	private Activity mActivity;
	private LinearLayout btnReturn,ll_personal_header,ll_personal_nickname,ll_personal_sex,ll_personal_tel; 
	private TextView titleString,tv_personal_nickname,tv_personal_sex,tv_personal_tel;
	private NetRoundImageView iv_personal_header;
	private SelectPopWindow mPopWindow;
	/**
	 * select01/select02 hold the two labels of the popup now on screen, so the shared itemsOnClick
	 * listener can tell the gender menu from the photo menu; sex holds the gender being submitted
	 * until message 1 confirms it.
	 */
	private String select01 = "", select02 = "",openId="",mobile="",content = "",sex ="",nickname="",resultStr="";
	private PersonalBean personal;
	/**
	 * These constants are what sex is compared against in mHandler and what is saved under the
	 * "sex" preference after a successful update.
	 */
	private static String male = "男";
	private static String female = "女";
	private String urlpath;
	private static final String IMAGE_FILE_NAME = "avatarImage.jpg";// 头像文件名称

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_personal);
		mActivity = this;
		initView();
		// Must come after initView(), because initView() loads openId from preferences; built any
		// earlier, the query would carry an empty username.
		String username = "http://api.example:8000/app/api/member/details.jhtml?username=" + openId;
		getPerson(username);
	}
	/*初始化Widget*/
	private void initView(){
		// openId is the stored "phone" value and serves as the username in every server request on
		// this screen.
		openId = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		mobile = (String) SharedPreferencesUtils.getParam(mActivity, "mobile", "");
		nickname = (String) SharedPreferencesUtils.getParam(mActivity, "nickname", "");
		btnReturn = (LinearLayout)findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		titleString = (TextView)findViewById(R.id.title);
		titleString.setText("个人资料");
		ll_personal_header = (LinearLayout)findViewById(R.id.ll_personal_header);
		ll_personal_header.setOnClickListener(this);
		ll_personal_nickname = (LinearLayout)findViewById(R.id.ll_personal_nickname);
		ll_personal_nickname.setOnClickListener(this);
		ll_personal_sex = (LinearLayout)findViewById(R.id.ll_personal_sex);
		ll_personal_sex.setOnClickListener(this);
		ll_personal_tel = (LinearLayout)findViewById(R.id.ll_personal_tel);
		ll_personal_tel.setOnClickListener(this);
		tv_personal_nickname = (TextView)findViewById(R.id.tv_personal_nickname);
		tv_personal_sex = (TextView)findViewById(R.id.tv_personal_sex);
		tv_personal_tel = (TextView)findViewById(R.id.tv_personal_tel);
		// The phone row prefers the stored mobile number and falls back to openId when no mobile
		// is saved.
		if (TextUtils.isEmpty(mobile)) {
			tv_personal_tel.setText(openId);
		} else {
			tv_personal_tel.setText(mobile);
		}
		// Masks the middle digits: "13812345678" becomes "138" + "****" + "5678". A number shorter
		// than 7 characters makes substring throw, so the row is left blank.
		String resultStr = tv_personal_tel.getText().toString();
		try {
			resultStr = resultStr.substring(0, 3) + "****"
					+ resultStr.substring(7, resultStr.length());
		} catch (Exception e) {
			e.printStackTrace();
			resultStr = null;
		}
		tv_personal_tel.setText(resultStr != null ? resultStr : "");
		iv_personal_header = (NetRoundImageView)findViewById(R.id.iv_personal_header);
		iv_personal_header.setDefaultImageResId(R.drawable.icon_ucenter_head);
		sex = (String) SharedPreferencesUtils.getParam(mActivity, "sex", "");
		// With no stored gender, the row shows the male label by default.
		if(TextUtils.isEmpty(sex)){
			tv_personal_sex.setText(getString(R.string.male));
		} else {
			tv_personal_sex.setText(sex);
		}
		if (TextUtils.isEmpty(nickname)) {
			tv_personal_nickname.setText("未知");
		} else {
			tv_personal_nickname.setText(nickname);
		}
	}
	/**
	 * Runs on the UI thread via message 4 and overwrites the values initView() took from
	 * preferences. Only fields the server returned as non-null are applied.
	 */
	protected void upDataUI(PersonalBean personal) {
		iv_personal_header.setDefaultImageResId(R.drawable.icon_ucenter_head);
		if (personal.getImgpath() != null) {
			// Caches the avatar URL under "headImg" so other screens can show it without fetching
			// the profile.
			SharedPreferencesUtils.setParam(mActivity, "headImg", personal.getImgpath());
			iv_personal_header.setImageUrl(personal.getImgpath(), ImageCacheManager.getInstance().getImageLoader());
		} else {
			iv_personal_header.setImageResource(R.drawable.icon_ucenter_head);
		}
		String nickname1 = personal.getNickname();
		if (nickname1 != null) {
			tv_personal_nickname.setText(nickname1);
		}
		String sex1 = personal.getGender();
		if (sex1 != null) {
			// Only the exact value "female" selects the female label; any other non-null gender
			// shows male.
			if (sex1.equals("female")) {
				tv_personal_sex.setText(getString(R.string.female));
			} else {
				tv_personal_sex.setText(getString(R.string.male));
			}
		}
		String tel1 = personal.getMobile();
		if (tel1 != null) {
			tv_personal_tel.setText(tel1);
			String resultStr = tv_personal_tel.getText().toString();
			try {
				resultStr = resultStr.substring(0, 3) + "****"
						+ resultStr.substring(7, resultStr.length());
			} catch (Exception e) {
				e.printStackTrace();
				resultStr = null;
			}
			tv_personal_tel.setText(resultStr != null ? resultStr : "");
		}
	}
	/*PopWindow的监听事件*/
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Shared by both popups; the popup is dismissed and the window's dimming is reset to full
        // opacity before the choice is handled.
        public void onClick(View v) {
        	mPopWindow.dismiss();
    	    mPopWindow.backgroundAlpha(mActivity, 1f);
            switch (v.getId()) {
        	case R.id.ll_select01:
        		// A male/female label means the gender popup is open; a take-photo/album label
        		// means the avatar popup is open.
        		if (select01.equals(getString(R.string.male))) {
					sex = male;
					String username = "http://api.example:8000/app/api/member/update.jhtml?"
							+ "username=" + openId + "&gender=male";
					getData(username);
				} else if (select01.equals(getString(R.string.take_photo))) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// The camera writes its picture to tempFile, and onActivityResult reads it
						// back under request code 17.
						TakePhotoUtil.takePhotoByCamera(mActivity, tempFile, 17);
					} else {
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
								Toast.LENGTH_LONG).show();
					}
				}
        		break;
        	case R.id.ll_select02:
        		if (select02.equals(getString(R.string.female))) {
					sex = female;
					String username = "http://api.example:8000/app/api/member/update.jhtml?"
							+ "username=" + openId + "&gender=female";
					getData(username);
				} else if (select02.equals(getString(R.string.album))) {
					TakePhotoUtil.takePhotoAlbum(mActivity, 18);
				}
        		break;
            }
        }
    };
    /**
     * Built once per instance, so the camera launch and the later crop step point at the same file
     * at the root of external storage.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory()
			+ "/avatarImage.jpg");
	@Override
	public void onClick(View v){
		// Only the nickname and phone cases use this intent.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.btnReturn:
			finish();
			break;
		case R.id.ll_personal_header:
			mPopWindow = new SelectPopWindow(this, itemsOnClick,
					getString(R.string.take_photo), getString(R.string.album));
			mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Set after the popup is built so itemsOnClick compares the choice against this
			// popup's labels.
			select01 = getString(R.string.take_photo);
			select02 = getString(R.string.album);
			break;
		case R.id.ll_personal_nickname:
			intent.setClass(this, NickName.class);
			intent.putExtra("type", "nickname");
			startActivity(intent);
			// This screen is closed rather than kept in the back stack behind the editor.
			finish();
			break;
		case R.id.ll_personal_sex:
			mPopWindow = new SelectPopWindow(this, itemsOnClick,
					getString(R.string.male), getString(R.string.female));
			mPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			select01 = getString(R.string.male);
			select02 = getString(R.string.female);
			break;
		case R.id.ll_personal_tel:
			intent.setClass(this, ChangeTel.class);
			intent.putExtra("type", "tel");
			startActivity(intent);
			finish();
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled camera, album or crop screen returns nothing, so the avatar is left as it
		// is.
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			return;
		}
	// 处理结果
		switch (requestCode) {
		// Request codes chain the flow: 17 (camera) and 18 (album) both start the crop screen with
		// code 19, and 19 uploads the result.
		case 17:
			Uri uri = Uri.fromFile(tempFile);
			TakePhotoUtil.startPhotoZoom(mActivity, uri, 19);
			break;
		case 18:
			if (data != null) {
				Uri uri1 = data.getData();
				TakePhotoUtil.startPhotoZoom(mActivity, uri1, 19); // 开始对图片进行裁剪处理
			}
			break;
		case 19:
			LogUtil.e("data=="+data);
			if (data == null) {
				return;
			}

			Bundle extras = data.getExtras();
			LogUtil.e("extras=="+extras);
			if (extras != null) {
				// The crop screen returns the cropped image as a Bitmap in the "data" extra, not
				// as a file.
				Bitmap photo = extras.getParcelable("data");
				LogUtil.e("photo=="+photo);
				if (photo == null) {
					return;
				}

				new BitmapDrawable(null, photo);

				// The bitmap is written to a local file because the upload request sends a File,
				// not a Bitmap.
				urlpath = FileUtil.saveFile(mActivity, "temphead.jpg", photo);
				LogUtil.e("urlpath=="+urlpath);
				upHeadImg(urlpath);
			}
		break;
		}
	}
	/*使用系统当前日期加以调整作为照片名称*/
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	private void getData(final String string) {
		// The dialog opened here is closed by whichever mHandler case the request ends in (1, 2 or
		// 3).
		showProgressDialog("正在提交数据...");
		// The thread only queues the request; Volley runs the network call on its own threads.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getDataFromService(string);
			}
		});
		thread.start();
	}
	/**
	 * POSTs the gender update. A "success" type sends message 1 and any other type sends message
	 * 2, each carrying the server's content text; a network failure sends message 3.
	 */
	protected void getDataFromService(String string) {
		StringRequest request = new StringRequest(Request.Method.POST,string, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				RegistrationGetCodeResult result = gson.fromJson(response.toString(),RegistrationGetCodeResult.class);
				String type = result.getType();
				content = result.getContent();
				if(type.equals("success")){
					Message message = mHandler.obtainMessage(1, content);
					mHandler.sendMessage(message);
				}else{
					Message message = mHandler.obtainMessage(2, content);
					mHandler.sendMessage(message);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(3);
			}
		});
		// A 5-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 5
		// seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1,1.0f));
		RequestManager.getRequestQueue().add(request);
	}
	private void getPerson(final String string) {
		showProgressDialog("正在获取数据...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getPersonFromService(string);
			}
		});
		thread.start();
	}
	/**
	 * GETs the profile as a PersonalBean whose nested message carries the status. Success sends
	 * the whole bean as message 4 for upDataUI.
	 */
	protected void getPersonFromService(String string) {
		LogUtil.e("personal===url="+string);
		StringRequest request = new StringRequest(Request.Method.GET,string, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("personal===response="+response);
				Gson gson = new Gson();
				personal = gson.fromJson(response.toString(), PersonalBean.class);
				RegistrationGetCodeResult message = personal.getMessage();
				String type = message.getType();
				content = message.getContent();
				if(type.equals("success")){
					Message handlerMessage = mHandler.obtainMessage(4,personal);
					mHandler.sendMessage(handlerMessage);
				}else{
					Message handlerMessage = mHandler.obtainMessage(2, content);
					mHandler.sendMessage(handlerMessage);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(3);
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1,1.0f));
		RequestManager.getRequestQueue().add(request);
	}
	/**
	 * 上传头像
	 * @param string 图片路径
	 */
	private void upHeadImg(final String string){
		showProgressDialog("正在上传图片，请稍候...");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				upHeadImg2Service(string);
			}
		});
		thread.start();
	}
	/**
	 * Sends the saved crop file as a multipart part named "f_file[]", with the username in the
	 * query string.
	 */
	protected void upHeadImg2Service(String string){
		File file = new File(string);
		LogUtil.e("file=="+file);
		String url = "http://api.example:8000/app/api/member/uploadcard.jhtml?username="+openId;
		MultipartsRequest uploadRequest = new MultipartsRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String reponse) {
				LogUtil.e("uploadImg=="+reponse);
				// A non-null response goes to mHandler case 5 for parsing.
				if (reponse != null) {
					Message message = mHandler.obtainMessage(5, reponse);
					mHandler.sendMessage(message);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("uploadImgError=="+error);
				// Volley delivers errors on the main thread, so the toast and dialog are handled
				// here directly instead of through mHandler.
				showToast("上传失败");
				closeProgressDialog();
			}
		},"f_file[]",file,null);
		uploadRequest.setRetryPolicy(new DefaultRetryPolicy(5*1000, 1,1.0f));
		RequestManager.getRequestQueue().add(uploadRequest);
	}
    /*处理后台所返回的数据*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: //返回数据成功后更新UI值
				closeProgressDialog();
				content = (String) msg.obj;
				showToast(content);
				// sex still holds the value chosen in itemsOnClick. The label and the stored
				// preference change only after the server confirms.
				if (sex.equals(male)) {
					tv_personal_sex.setText(getString(R.string.male));
				} else {
					tv_personal_sex.setText(getString(R.string.female));
				}
				SharedPreferencesUtils.setParam(mActivity, "sex", sex);
				break;
			case 2: //返回数据失败
				closeProgressDialog();
				content = (String) msg.obj;
				showToast(content);
				break;
			case 3: //返回服务器错误
				closeProgressDialog();
				showToast(getString(R.string.error));
				break;
			case 4://获取数据成功
				closeProgressDialog();
				personal = (PersonalBean) msg.obj;
				upDataUI(personal);
				break;
			case 5://上传图片成功
				closeProgressDialog();
				// The upload response is JSON whose "imgpath" field is the new avatar URL. A
				// missing field throws JSONException, which is caught, and the avatar is left
				// unchanged.
				String html = (String) msg.obj;
				JSONObject json;
				try {
					json = new JSONObject(html);
					String imgpath = json.getString("imgpath");
					SharedPreferencesUtils.setParam(mActivity, "headImg", imgpath);
					LogUtil.e("imagePath=="+imgpath);
					// An empty path is still stored under "headImg", but it is not loaded into the
					// image view.
					if(!imgpath.isEmpty()){
						iv_personal_header.setImageUrl(imgpath, ImageCacheManager.getInstance().getImageLoader());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}

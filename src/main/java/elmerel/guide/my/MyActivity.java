package elmerel.guide.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;

import elmerel.guide.ActivityEx;
import elmerel.guide.AlbumActivity;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.TheTabActivity;
import elmerel.guide.bean.BaiduPsuhMsg;
import elmerel.guide.bean.OrderRemind;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.BadgeView;
import elmerel.guide.view.NetRoundImageView;

import java.util.ArrayList;

/**
 * Entry screen for the "my" section. It links to orders, album, reviews, address and settings, and
 * shows an unread-count badge on the message entry.
 */
public class MyActivity extends ActivityEx implements View.OnClickListener {
	private LinearLayout my_login;
	private TextView my_registration, my_nickname,tv_my_album,tv_my_comment, tv_my_address,tv_my_order;
	//底部按钮
	private TextView find_button, home_button, my_button;
	private Button off_login;
	private LinearLayout btnReturn;
	private Activity mActivity;
	private NetRoundImageView head_image;
	private String headImage,weiXin_Unionid,nickName,id,userinfo;
	private String openId = "";//登陆id
	private String imgPath = "";//头像图片路径
	private TextView title;
	private BadgeView badge1;
	private MyDatabaseDao dao;
	private LinearLayout ll_bottombar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.fragment_my);
		mActivity = this;
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The album and address entries treat an empty value under "phone" as "not logged in". The
		// value is read only here, so it changes only when the activity is created again.
		openId = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的");
		my_login = (LinearLayout) findViewById(R.id.my_login);
		my_login.setOnClickListener(this);
		// This must run after my_login is looked up, because the badge is attached to that view.
		BinderView(my_login);
		my_registration = (TextView) findViewById(R.id.my_registration);
		my_registration.setOnClickListener(this);
		off_login = (Button) findViewById(R.id.off_login);
		off_login.setOnClickListener(this);
		my_nickname = (TextView) findViewById(R.id.my_nickname);
		//订单
		tv_my_order = (TextView) findViewById(R.id.tv_my_order);
		tv_my_order.setOnClickListener(this);
		//相册
		tv_my_album = (TextView) findViewById(R.id.tv_my_album);
		tv_my_album.setOnClickListener(this);
		//点评
		tv_my_comment = (TextView) findViewById(R.id.tv_my_comment);
		tv_my_comment.setOnClickListener(this);
		//地址
		tv_my_address = (TextView) findViewById(R.id.tv_my_address);
		tv_my_address.setOnClickListener(this);
		home_button = (TextView) findViewById(R.id.home_button);
		find_button = (TextView) findViewById(R.id.find_button);
		my_button = (TextView) findViewById(R.id.my_button);
		home_button.setOnClickListener(this);
		find_button.setOnClickListener(this);
		my_button.setOnClickListener(this);

		ll_bottombar = (LinearLayout) findViewById(R.id.ll_bottombar);

	}



	/**
	 * Badge count is unread push messages plus order reminders. If either query returns null, the
	 * count stays 0.
	 */
	private void BinderView(View v){
		dao = MyDatabaseDao.getInstance(mActivity);
		ArrayList<BaiduPsuhMsg> baiduPush_List = (ArrayList<BaiduPsuhMsg>) dao.QueryAllDotReadBaiduPushMsg();
		ArrayList<OrderRemind> order_List = (ArrayList<OrderRemind>) dao
				.QueryAllOrderRemind();
		int totalNumber = 0;
		// Both lists must be non-null before their sizes are added. Both operands are plain null
		// checks, so evaluating both with & is harmless.
		if((baiduPush_List != null)&(order_List != null)){
			totalNumber = baiduPush_List.size()+order_List.size();
		}

		badge1 = new BadgeView(mActivity, v);
		// init message icon badge
		if (totalNumber > 99) {
			badge1.setText("99+");
			// The value is clamped so the margin choice below treats every count over 99 like 99.
			// For example, 150 shows "99+" with margin 5.
			totalNumber = 99;
		} else {

			badge1.setText(totalNumber + "");
		}

		badge1.setBadgePosition(2);
		badge1.setTextColor(Color.WHITE);
		badge1.setBadgeBackgroundColor(Color.RED);
		badge1.setTextSize(12);
		badge1.setPadding(10, 0, 10, 0);
		// The margin shrinks as the text gets wider. For example, 7 gets 20, 42 gets 10, and 99 or
		// more gets 5.
		if (totalNumber < 10) {
			badge1.setBadgeMargin(20, 0);
		} else if (totalNumber < 99) {
			badge1.setBadgeMargin(10, 0);
		} else {
			badge1.setBadgeMargin(5, 0);
		}
		badge1.toggle();
	}


	@Override
	public void onResume(){
		super.onResume();

		// The avatar path is re-read on every resume, so a change made on another screen shows up
		// on return. An empty path falls back to the default drawable.
		imgPath = (String) SharedPreferencesUtils.getParam(mActivity, "headImg", "");
		LogUtil.e("myactivity=====imagepath="+imgPath);
		head_image = (NetRoundImageView) findViewById(R.id.head_image);
		head_image.setDefaultImageResId(R.drawable.icon_ucenter_head);
		if(!TextUtils.isEmpty(imgPath)){
			ImageLoader imgLoader = ImageCacheManager.getInstance()
					.getImageLoader();
			head_image.setImageUrl(imgPath, imgLoader);
		}else{

			head_image.setImageResource(R.drawable.icon_ucenter_head);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//返回
		case R.id.btnReturn:
			Utils.Go2MainActivity(mActivity);
			break;

		// Finishing here keeps tab-bar screens from piling up on the back stack.
		case R.id.find_button: // 发现
			startActivity(new Intent(mActivity, TheTabActivity.class));
			finish();
			break;
		case R.id.home_button: // 首页
			startActivity(new Intent(mActivity, Find_newActivity.class));
			finish();
			break;

		case R.id.my_login://跳转到消息界面，带上未读消息数

			Intent in = new Intent(mActivity, InformationActivity.class);
			// This passes the badge text, not a number, so the receiver can get "99+".
			in.putExtra("msg", badge1.getText().toString());
			startActivity(in);
			break;
		case R.id.my_registration://跳转到系统设置界面
			// The start call after finish() still works, because the activity is only marked to
			// finish and its context stays usable during this call.
			mActivity.finish();
			startActivity(new Intent(mActivity, SettingActivity.class));
			break;
		case R.id.ll_about_us://跳转到完善信息界面
			if(id != null && !id.equals("")){
				if(weiXin_Unionid != null && !weiXin_Unionid.equals("")){
					Toast.makeText(mActivity, "目前为微信登录！！！", Toast.LENGTH_SHORT).show();
				}else{

					startActivity(new Intent(mActivity, ConsummateUserInfoActivity.class));
				}
			}else{

				Toast.makeText(mActivity, "请先登陆！！！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.off_login://退出登录
			new AlertDialog.Builder(mActivity)
			.setTitle("退出登录")
			.setMessage("退出登录，将清空所有信息！！！")

			.setIcon(
					R.drawable.logo)
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								final DialogInterface dialog,
								int which) {
							// Logout overwrites the "userInfo" keys with empty strings instead of
							// removing them. commit() writes synchronously before the views are
							// reset. The keys the logins write are cleared too.
							SharedPreferences.Editor editor = MyActivity.this
									.getSharedPreferences("userInfo",
											Context.MODE_PRIVATE).edit();
							editor.putString("phoneNumber", "");
							editor.putString("psd", "");
							editor.putString("nickName", "");
							editor.putString("headimgurl", "");
							editor.putString("weiXin_Unionid", "");
							editor.putString("weiXin_Token", "");
							editor.putString("weiXin_openid", "");
							editor.putString("_id", "");
							editor.commit();
							SharedPreferencesUtils.setParam(mActivity, "phone", "");
							SharedPreferencesUtils.setParam(mActivity, "pwd", "");
							SharedPreferencesUtils.setParam(mActivity, "username", "");
							SharedPreferencesUtils.setParam(mActivity, "isLogin", false);
							openId = "";
							my_nickname.setVisibility(View.GONE);
							my_login.setVisibility(View.VISIBLE);
							my_registration
							.setVisibility(View.VISIBLE);
							off_login.setVisibility(View.GONE);
							head_image.setImageResource(R.drawable.avator_default);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					}).create().show();
			break;
			//个人相册
		case R.id.tv_my_album:

			if(TextUtils.isEmpty(openId)){
				Toast.makeText(mActivity, "请先登陆！！！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(mActivity,AlbumActivity.class);
				startActivity(intent);
			}
			break;
			//点评
		case R.id.tv_my_comment:
			startActivity(new Intent(mActivity, MyCommentActivity.class));
			break;
			//地址
		case R.id.tv_my_address:
			if(TextUtils.isEmpty(openId)){
				Toast.makeText(mActivity, "请先登陆！！！", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(mActivity,GetAddressActivity.class);
				intent.putExtra("openId", openId);
				startActivity(intent);
			}
			break;
			//订单
		case R.id.tv_my_order:
			Intent intent = new Intent(mActivity, MyOrderActivity.class);
			intent.putExtra("user_id", id);
			startActivity(intent);
			break;
		}

	}

	//返回键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The main screen is opened even though super.onBackPressed() has already finished this
		// one.
		Utils.Go2MainActivity(mActivity);
	}
}

/*
 * Builds the discovery screen by wiring each tile in init to a click handler and starting the
 * matching activity when it is tapped. Most tiles go through onClick's switch, which picks an
 * Intent and starts it once at the end; the photo-wall tile is started for a result instead. Seven
 * nearby-category buttons use NearTagClickListener, which passes the button's view tag as the
 * "tag" extra to the map screen. The receiver registered in init is released in onDestroy, and
 * each message it gets either hides the photo block or shows it with the nickname.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.PassagersGuideActivity;
import elmerel.guide.R;
import elmerel.guide.ScanActivity;
import elmerel.guide.Search.SearchActivity;
import elmerel.guide.ShakeActivity;
import elmerel.guide.homepage.PaiyipaiActivity;
import elmerel.guide.homepage.TravelPhotoActivity;

/**
 * The discovery hub, where each tile opens another activity. It also listens for the
 * "elmerel.guide.msg" broadcast to show a nickname on the photo wall.
 */
public class FindActivity extends ActivityEx implements View.OnClickListener {
	/**
	 * Points to this same activity and serves as the Context for the listeners and intents.
	 */
	private Activity mActivity;
	private EditText MySearch;
	private LinearLayout Inquiry, PassengerFlow, Shake, findNearby, scan,
			paiyipai, ll_passager_guide, ll_f_didi_hotel, ll_f_didi_food,
			rl_picmask;
	/* 照片墙圆形头像+昵称 */
	private TextView nickName;
	/* 九宫格图标 */
	private LinearLayout btn_nearby_1, btn_nearby_2, btn_nearby_3,
			btn_nearby_4, btn_nearby_5, btn_nearby_6, btn_nearby_7,
			btn_nearby_8;
	private TextView showText, title;
	private LinearLayout btnReturn;
	private MyReceiver myReceiver;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.f_find2pager);
		mActivity = this;
		init();
	}

	private void init() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("发现");
		Shake = (LinearLayout) findViewById(R.id.Shake);
		Shake.setOnClickListener(this);
		findNearby = (LinearLayout) findViewById(R.id.find_nearby);// 附近搜索
		findNearby.setOnClickListener(this);
		scan = (LinearLayout) findViewById(R.id.scan);
		scan.setOnClickListener(this);
		paiyipai = (LinearLayout) findViewById(R.id.paiyipai);
		paiyipai.setOnClickListener(this);
		showText = (TextView) findViewById(R.id.showText);
		showText.getPaint().setFakeBoldText(true);// 加粗
		MySearch = (EditText) findViewById(R.id.MySearch);
		MySearch.setOnClickListener(this);
		// With focus turned off, a tap does not open the keyboard here but reaches onClick, which
		// opens the search screen instead.
		MySearch.setFocusable(false);
		Inquiry = (LinearLayout) findViewById(R.id.Inquiry);
		Inquiry.setOnClickListener(this);
		PassengerFlow = (LinearLayout) findViewById(R.id.PassengerFlow);
		PassengerFlow.setOnClickListener(this);
		ll_passager_guide = (LinearLayout) findViewById(R.id.ll_passagers_guide);
		ll_passager_guide.setOnClickListener(this);
		ll_f_didi_hotel = (LinearLayout) findViewById(R.id.ll_f_didi_hotel);
		ll_f_didi_hotel.setOnClickListener(this);
		ll_f_didi_food = (LinearLayout) findViewById(R.id.ll_f_didi_food);
		ll_f_didi_food.setOnClickListener(this);
		btn_nearby_1 = (LinearLayout) findViewById(R.id.btn_nearby_1);
		// Buttons 1 to 7 share this listener type, which reads the category from each view's tag,
		// so each of these layout views needs a tag or toString fails on null.
		btn_nearby_1
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_2 = (LinearLayout) findViewById(R.id.btn_nearby_2);
		btn_nearby_2
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_3 = (LinearLayout) findViewById(R.id.btn_nearby_3);
		btn_nearby_3
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_4 = (LinearLayout) findViewById(R.id.btn_nearby_4);
		btn_nearby_4
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_5 = (LinearLayout) findViewById(R.id.btn_nearby_5);
		btn_nearby_5
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_6 = (LinearLayout) findViewById(R.id.btn_nearby_6);
		btn_nearby_6
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_7 = (LinearLayout) findViewById(R.id.btn_nearby_7);
		btn_nearby_7
				.setOnClickListener(new FindActivity.NearTagClickListener(
						mActivity));
		btn_nearby_8 = (LinearLayout) findViewById(R.id.btn_nearby_8);
		// Button 8 goes through the activity's own onClick, which opens the nearby list with no
		// tag extra.
		btn_nearby_8.setOnClickListener(this);
		rl_picmask = (LinearLayout) findViewById(R.id.rl_picmask);
		rl_picmask.setOnClickListener(this);

		nickName = (TextView) findViewById(R.id.nickname_text);
		IntentFilter filter = new IntentFilter("elmerel.guide.msg");
		myReceiver = new MyReceiver();
		// Registered here and paired with the unregister in onDestroy; Android reports a receiver
		// still registered when its activity is destroyed as leaked.
		this.registerReceiver(myReceiver, filter);
	}

	/**
	 * An inner, non-static class, so startActivity runs on the enclosing activity; act only
	 * supplies the Context for the Intent.
	 */
	public class NearTagClickListener implements View.OnClickListener {
		Activity act;

		public NearTagClickListener(Activity act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			// The eighth button opens the list screen, and any other button passes its tag to the
			// map screen.
			if (v.getId() == R.id.btn_nearby_8) {
				Intent intent = new Intent(act, NearByActivity.class);
				startActivity(intent);
			} else {
				String tag = v.getTag().toString();
				Intent intent = new Intent(act, NearMapActivity.class);
				intent.putExtra("tag", tag);
				startActivity(intent);
			}
		}

	}

	@Override
	public void onDestroy() {
		// Releases the receiver registered in init before the activity goes away, so no more
		// broadcasts reach this instance.
		this.unregisterReceiver(this.myReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Stays null for the return button and the photo wall, so the single startActivity at the
		// end skips them.
		Intent it = null;
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.MySearch:
			it = new Intent(mActivity, SearchActivity.class);
			break;
		case R.id.scan:
			it = new Intent(mActivity, ScanActivity.class);
			break;
		case R.id.find_nearby:
			it = new Intent(mActivity, NearByActivity.class);
			// Passes an empty tag extra, unlike the button 8 case, which passes none.
			it.putExtra("tag", "");
			break;
		case R.id.paiyipai:
			it = new Intent(mActivity, PaiyipaiActivity.class);
			break;
		case R.id.Shake:
			it = new Intent(mActivity, ShakeActivity.class);
			break;
		case R.id.Inquiry:
			it = new Intent(mActivity, InquiryActivity2.class);
			break;
		case R.id.PassengerFlow:
			it = new Intent(mActivity, PassengerFlowActivity.class);
			break;
		case R.id.ll_passagers_guide:
			it = new Intent(mActivity, PassagersGuideActivity.class);
			break;
		case R.id.btn_nearby_8:
			it = new Intent(mActivity, NearByActivity.class);
			break;
		case R.id.rl_picmask:
			it = new Intent(mActivity, TravelPhotoActivity.class);
			it.putExtra("title", "旅行拍照墙");
			// Started for a result with request code 1, then cleared so the trailing startActivity
			// does not launch it a second time.
			startActivityForResult(it, 1);
			it = null;
			break;
		}
		if (it != null) {
			startActivity(it);
		}
	}

	/**
	 * 广播事件
	 * 
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Null when the broadcast carries no "name" extra.
			String name = intent.getStringExtra("name");

			// The photo block is looked up again on each broadcast, through the enclosing
			// activity's view tree.
			LinearLayout find_photo = (LinearLayout) findViewById(R.id.ll_find_photo);
			System.out.println("=====F_findPager=======name=" + name);
			// A null or empty name changes nothing. The anonymous-user name hides the photo block,
			// and any other name shows it and sets it as the nickname.
			if (!TextUtils.isEmpty(name) && name != null) {
				if (name.equals("匿名用户")) {
					find_photo.setVisibility(View.GONE);
				} else {
					find_photo.setVisibility(View.VISIBLE);
					nickName.setText(name);
				}
			}
		}
	}

}

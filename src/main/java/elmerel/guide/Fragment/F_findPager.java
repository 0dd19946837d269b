/*
 * Builds the find page from a layout, wires each tile to open another activity, and listens for a
 * nickname broadcast. onAttach stores the host activity first. onCreateView then inflates the
 * layout and calls init, which looks up the tiles, attaches click listeners and registers the
 * receiver; onDestroy unregisters it. Most tiles go through the fragment's own onClick, which
 * switches on view id, while the seven tiles btn_nearby_1 to btn_nearby_7 use
 * NearTagClickListener, which forwards each tile's tag to the map screen. The receiver writes into
 * views found from the shared view field, so it depends on init having inflated that view.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.ScanActivity;
import elmerel.guide.Search.SearchActivity;
import elmerel.guide.ShakeActivity;
import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.find.NearByActivity;
import elmerel.guide.find.NearMapActivity;
import elmerel.guide.find.PassengerFlowActivity;
import elmerel.guide.homepage.PaiyipaiActivity;
import elmerel.guide.homepage.TravelPhotoActivity;

/**
 * Home tiles of this page each start an activity. A broadcast on "elmerel.guide.msg" updates the
 * nickname and the photo area while the fragment lives.
 */
public class F_findPager extends Fragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView. The receiver searches it for the photo area, so it must be set
	 * before any broadcast arrives; init ensures this by registering the receiver last.
	 */
	private View view;
	/**
	 * Host activity captured in onAttach, which runs before onCreateView; it serves as the Context
	 * for inflating, building intents and registering the receiver.
	 */
	private Activity act;

	private LinearLayout Shake;
	private LinearLayout scan;
	private LinearLayout findNearby;
	private LinearLayout paiyipai;//拍一拍
	private TextView showText;
	private LinearLayout btn_nearby_1, btn_nearby_2, btn_nearby_3,
			btn_nearby_4, btn_nearby_5, btn_nearby_6, btn_nearby_7,
			btn_nearby_8;

	/**
	 * Registered at the end of init and unregistered in onDestroy, so it stays live from view
	 * creation until the fragment is destroyed, not only while the view is on screen.
	 */
	private MyReceiver myReceiver;
	private LinearLayout rl_picmask;
	private EditText MySearch;	//搜索栏
	private String type = "";
	private LinearLayout Inquiry;
	private LinearLayout PassengerFlow; //客流显示

	private LinearLayout ll_passager_guide;//乘客寻路
	private TextView nickName;

    private LinearLayout ll_f_didi_hotel;//附近酒店

    private LinearLayout ll_f_didi_food;//附近美食
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent; the fragment manager attaches the returned view to the
		// container.
		view = View.inflate(act, R.layout.f_find2pager, null);
		init();
		return view;
	}

	private void init() {
		Shake = (LinearLayout) view.findViewById(R.id.Shake);
		Shake.setOnClickListener(this);

		findNearby=(LinearLayout)view.findViewById(R.id.find_nearby);
		findNearby.setOnClickListener(this);

		scan=(LinearLayout)view.findViewById(R.id.scan);
		scan.setOnClickListener(this);

		paiyipai=(LinearLayout)view.findViewById(R.id.paiyipai);
		paiyipai.setOnClickListener(this);

		showText = (TextView) view.findViewById(R.id.showText);
		// Fake bold thickens the glyphs through the paint rather than switching to a bold
		// typeface.
		showText.getPaint().setFakeBoldText(true);

		MySearch = (EditText) view.findViewById(R.id.MySearch);

		MySearch.setOnClickListener(this);
		// Without focus the field never takes typing here, and a tap reaches onClick, which opens
		// SearchActivity.
		MySearch.setFocusable(false);

		Inquiry = (LinearLayout) view.findViewById(R.id.Inquiry);
		Inquiry.setOnClickListener(this);

		//客流显示
		PassengerFlow= (LinearLayout) view.findViewById(R.id.PassengerFlow);
		PassengerFlow.setOnClickListener(this);

		//乘客寻路
		ll_passager_guide = (LinearLayout) view.findViewById(R.id.ll_passagers_guide);
		ll_passager_guide.setOnClickListener(this);

        //附近酒店
        ll_f_didi_hotel = (LinearLayout) view.findViewById(R.id.ll_f_didi_hotel);
        ll_f_didi_hotel.setOnClickListener(this);

        //附近美食
        ll_f_didi_food = (LinearLayout) view.findViewById(R.id.ll_f_didi_food);
        ll_f_didi_food.setOnClickListener(this);

		// 附近
		btn_nearby_1 = (LinearLayout) view.findViewById(R.id.btn_nearby_1);
		// Tiles 1 to 7 share this listener class, which reads each tile's view tag, so each of
		// these tiles must carry a non-null tag because the listener calls toString on it.
		btn_nearby_1.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_2 = (LinearLayout) view.findViewById(R.id.btn_nearby_2);
		btn_nearby_2.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_3 = (LinearLayout) view.findViewById(R.id.btn_nearby_3);
		btn_nearby_3.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_4 = (LinearLayout) view.findViewById(R.id.btn_nearby_4);
		btn_nearby_4.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_5 = (LinearLayout) view.findViewById(R.id.btn_nearby_5);
		btn_nearby_5.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_6 = (LinearLayout) view.findViewById(R.id.btn_nearby_6);
		btn_nearby_6.setOnClickListener(new NearTagClickListener(act));
		btn_nearby_7 = (LinearLayout) view.findViewById(R.id.btn_nearby_7);
		btn_nearby_7.setOnClickListener(new NearTagClickListener(act));

		btn_nearby_8 = (LinearLayout) view.findViewById(R.id.btn_nearby_8);
		// Tile 8 goes through the fragment's own onClick, which opens NearByActivity with no tag
		// extra.
		btn_nearby_8.setOnClickListener(this);

		rl_picmask = (LinearLayout) view.findViewById(R.id.rl_picmask);
		rl_picmask.setOnClickListener(this);

		//昵称
		nickName = (TextView) view.findViewById(R.id.nickname_text);

		//创建广播接收器
		IntentFilter filter=new IntentFilter("elmerel.guide.msg");
		myReceiver=new MyReceiver();
		act.registerReceiver(myReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in init. unregisterReceiver throws IllegalArgumentException
		// for a receiver that is not registered, so this relies on init having run.
		act.unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scan:
				startActivity(new Intent(act, ScanActivity.class));
				break;

			case R.id.paiyipai:
				startActivity(new Intent(act, PaiyipaiActivity.class));
				break;

			case R.id.Shake:
				startActivity(new Intent(act, ShakeActivity.class));
				break;

			case R.id.find_nearby:
				Intent intent=new Intent(act,NearByActivity.class);
				// Passes an empty tag, whereas btn_nearby_8 starts the same activity with no tag
				// extra at all, so getStringExtra in the target sees an empty string here and null
				// there.
				intent.putExtra("tag","");
				startActivity(intent);
				break;
			case R.id.Inquiry:
				startActivity(new Intent(act, InquiryActivity2.class));
				break;

				//乘客寻路
			case R.id.ll_passagers_guide:
				startActivity(new Intent(act, PassagersGuideActivity.class));
				break;

			//客流显示
			case R.id.PassengerFlow:
				startActivity(new Intent(act, PassengerFlowActivity.class));
				break;

			case R.id.btn_nearby_8:
				startActivity(new Intent(act, NearByActivity.class));
				break;
			case R.id.MySearch:

				startActivity(new Intent(getActivity(), SearchActivity.class));

				break;

			case R.id.rl_picmask:
				Intent searchTitle = new Intent(
						getActivity(),
						TravelPhotoActivity.class);
				searchTitle.putExtra("title", "旅行拍照墙");
				// Uses request code 1. onActivityResult only delegates to super, so this class
				// does not act on the photo wall's result.
				startActivityForResult(searchTitle, 1);

				break;
			}
	}

	public class NearTagClickListener implements View.OnClickListener {
		Activity act;

		public NearTagClickListener(Activity act) {
			this.act = act;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_nearby_8) {
				Intent intent = new Intent(act, NearByActivity.class);
				startActivity(intent);
				return;
			}
			String s = v.getTag().toString();
			Intent intent = new Intent(act, NearMapActivity.class);
			intent.putExtra("tag", s);
			startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("name");
			// Looked up from the shared root view on every broadcast rather than cached in init.
			LinearLayout ll_find_photo = (LinearLayout) view.findViewById(R.id.ll_find_photo);
			System.out.println("=====F_findPager=======name="+name);
			// Null and empty names leave both views untouched. The literal anonymous-user name
			// hides the photo area and keeps the previous nickname. Any other name shows the area
			// and displays that name.
			if (!TextUtils.isEmpty(name)&&name!=null) {
				if(name.equals("匿名用户")){
					ll_find_photo.setVisibility(View.GONE);
				}else{
					ll_find_photo.setVisibility(View.VISIBLE);
					nickName.setText(name);
				}
			}
		}
	}

}

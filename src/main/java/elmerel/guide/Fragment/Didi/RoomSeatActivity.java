/*
 * Shows the rooms carried in the "foodDetail" intent extra as one "包厢" section of a pinned-header
 * list and returns the room the user picks to the calling activity. initView puts the section name
 * in list and the rooms under the same key in a map, and the inner adapter reaches every row
 * through list.get(section) followed by a map lookup. Tapping a row's radio button marks it as the
 * only selected room, sets RESULT_OK with the room's id, name and seats, and finishes. A Volley
 * GET method can fetch room data for the same restaurant id and hand it to mHandler.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.book.bean.FoodDetailBean;
import elmerel.guide.book.bean.RoomSeatBean;
import elmerel.guide.book.bean.RoomsBean;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.RoundAngleImageView1;
import elmerel.guide.widget.PinnedHeaderListView.PinnedHeaderListView;
import elmerel.guide.widget.PinnedHeaderListView.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for choosing a room, opened with a FoodDetailBean extra and closed either by the return
 * button or by a room choice.
 */
public class RoomSeatActivity extends ActivityEx implements View.OnClickListener {
	
	/**
	 * Message codes shared by the Volley callbacks and mHandler.handleMessage.
	 */
	private static final int MSG_GET_INFO_SUCCESS = 0;
	private static final int MSG_GET_INFO_FAILED = 1;
	private static final int MSG_NETWORK_ERROR = 5;
	private LinearLayout btnRetun,top_choice;
	private Button btn_food_check;
	private TextView title,quantity,price,cart;
	private FoodDetailBean mDetail;
	private RoomSeatBean mRoomSeat;
	private String unionId;
	/**
	 * Section names in display order; the adapter turns a section index into a map key through
	 * this list, so every entry must also be a key of the adapter's map.
	 */
	private List<String> list = new ArrayList<String>();
	private Activity mActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_seat_select);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;
		mDetail = (FoodDetailBean)getIntent().getSerializableExtra("foodDetail");
		// Falls back to an empty string when no "phone" value has been stored.
		unionId = (String) SharedPreferencesUtils.getParam(RoomSeatActivity.this, "phone", "");
		initView();
	}
	
	private void initView() {
		btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		title = (TextView)findViewById(R.id.title);
		title.setText("选择餐位");



		PinnedHeaderListView mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		// With no extra or no rooms, no adapter is set and list stays empty.
		if(mDetail != null && mDetail.getRooms() != null){
			list.add("包厢");
			Map<String, ArrayList<RoomsBean>> map = new HashMap<String, ArrayList<RoomsBean>>();
			// The cast needs getRooms to return an ArrayList instance; any other List type would
			// throw ClassCastException here.
			map.put("包厢",(ArrayList<RoomsBean>) mDetail.getRooms());

			LogUtil.e("订座map ="+ map);
			mPinnedHeaderListView.setAdapter(new RoomSeatSectionedAdapter(mActivity,map));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		default:
			break;
		}
	}
	
	class RoomSeatSectionedAdapter extends SectionedBaseAdapter {
		private Map<String, ArrayList<RoomsBean>> mHashMap;
		private Context mContext;

		public RoomSeatSectionedAdapter(Context mContext, Map<String, ArrayList<RoomsBean>> mHashMap) {
			this.mContext = mContext;
			this.mHashMap = mHashMap;
		}
		
		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			// With the single key put in by initView this returns 1.
			if (mHashMap.size() > 0) {
				return mHashMap.size();
			}
			return 0;
		}

		@Override
		public int getCountForSection(int section) {
			if (mHashMap.size() > 0) {
				// Goes through list to find the map key, so list and map must hold the same names
				// in the same order.
				return mHashMap.get(list.get(section)).size();
			}
			return 0;
		}

		/**
		 * Keeps at most one selected room per section. If the tapped room is already selected
		 * nothing changes apart from the refresh. For example, with rooms 0 to 2 and room 0
		 * selected, select(0, 2) sets room 2 and clears rooms 0 and 1.
		 */
		public void select(int groupPosition, int childPosition) {
			if (mHashMap.get(list.get(groupPosition))
					.get(childPosition).isSelect() == false) {
				mHashMap.get(list.get(groupPosition)).get(childPosition)
						.setSelect(true);
				for (int i = 0; i < mHashMap.get(list.get(groupPosition)).size(); i++) {
					if (i != childPosition) {
						mHashMap.get(list.get(groupPosition)).get(i)
								.setSelect(false);
					}
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.room_seat_select_item, parent, false);
				
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The views are looked up on every bind, recycled rows included, and the holder is
			// refilled each time.
			holder.thumbnail = (RoundAngleImageView1)convertView.findViewById(R.id.thumbnail);
			holder.room_name = (TextView)convertView.findViewById(R.id.room_name);
			holder.seats = (TextView)convertView.findViewById(R.id.seats);
			holder.info = (TextView)convertView.findViewById(R.id.info);
			holder.radioBtn = (RadioButton)convertView.findViewById(R.id.btn_food_bookseat);
			// The listener is set again on every bind so that the captured section and position
			// match the row now shown, not the row the view was first built for.
			holder.radioBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(section, position);
					Intent i = new Intent();
					i.putExtra("id", mHashMap.get(list.get(section)).get(position).getId())
							.putExtra("room_name", mHashMap.get(list.get(section)).get(position).getSpecificationName())
							.putExtra("seats", mHashMap.get(list.get(section)).get(position).getSeats());
					// The caller reads the extras "id", "room_name" and "seats" from this result.
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			});
			// Checked state is taken from the bean each time, so a recycled row never keeps the
			// check mark of an earlier room.
			holder.radioBtn.setChecked(mHashMap.get(list.get(section)).get(position).isSelect());

			holder.room_name.setText(mHashMap.get(list.get(section)).get(position).getSpecificationName());
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defultimg2) //设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.defultimg2) //设置图片加载/解码过程中错误时候显示的图片
			.showImageForEmptyUri(R.drawable.defultimg2) //设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) //设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)  // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.build(); 
			ImageViewAware imageViewAware=new ImageViewAware(holder.thumbnail, false);
			// Shows the defultimg2 drawable while loading, on failure or for an empty URI, and
			// caches the image in memory and on disk.
			ImageLoader.getInstance().displayImage(mHashMap.get(list.get(section)).get(position).getThumbnail(), imageViewAware, options);
			holder.seats.setText(mHashMap.get(list.get(section)).get(position).getSeats()+ " 人");
			String viewadataque;
			// A null scenery value gives a tab, "有" gives "可观景", and any other value gives an
			// empty string.
			if(mHashMap.get(list.get(section)).get(position).getScenery()!= null){
				viewadataque = mHashMap.get(list.get(section)).get(position).getScenery().equals("有")? "可观景":"";
			}else{
				viewadataque = "\t";
			}
			String windowdataque;
			if(mHashMap.get(list.get(section)).get(position).getAirConditione()!= null){
				windowdataque = mHashMap.get(list.get(section)).get(position).getAirConditione().equals("有")? "空调开放":"";
			}else{
				windowdataque = "\t";
			}
			Log.d("Test","list内容"+mHashMap.get(list.get(section)).get(position).toString());
			String subsidyfee;
			if(mHashMap.get(list.get(section)).get(position).getScenery()!= null){
				
				if("有".equals(mHashMap.get(list.get(section)).get(position).getAirConditione())){
					subsidyfee ="包房费"+mHashMap.get(list.get(section)).get(position).getRoomfee()+"\t元";
				}else{
					subsidyfee = "无包房费";
				}
			}else{
				subsidyfee = "";
			}
			 String info;
			// When the room fee is null, string concatenation writes the text "null", so the fee
			// part is dropped.
			if (subsidyfee.contains("null")) {
				subsidyfee = "";
			}
			
			// For example, with scenery "有", air conditioning "有" and a fee of 200 the row reads
			// "可观景空调开放包房费200\t元".
			info = viewadataque + windowdataque + subsidyfee;
			holder.info.setText(info);
			return convertView;
		}
		
		class ViewHolder {
			RoundAngleImageView1 thumbnail;
			TextView room_name,info,seats;
			RadioButton radioBtn;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			LinearLayout layout = null;
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the layout params of the root in the header layout
				// are not applied.
				layout = (LinearLayout)inflator.inflate(R.layout.book_food_header_item, null);
			} else {
				layout = (LinearLayout) convertView;
			}
			// Section 0 hides its label; only later sections would show the "包厢" text.
			if (section == 0) {
				layout.findViewById(R.id.textItem).setVisibility(View.GONE);
			}else {
				((TextView)layout.findViewById(R.id.textItem)).setText("包厢");
			}
			return layout;
		}
	}
	
	/**
	 * Runs on the main thread; success keeps the parsed object in mRoomSeat, and failure shows a
	 * toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_INFO_SUCCESS:
				mRoomSeat = (RoomSeatBean)msg.obj;
				
				break;
			case MSG_GET_INFO_FAILED:
				showToast("获取包间信息失败!");
				break;
			}
		}
	};
	
	/**
	 * 获取包间订座信息
	 */
	private void getRoomSeatInfo(String hotelID,String openId) {

		// A new request queue is created on every call.
		RequestQueue mQueue = Volley.newRequestQueue(getApplicationContext());

		// The URL is built from mDetail's id, so mDetail must be non-null before this is called.
		StringRequest stringRequest = new StringRequest(Method.GET,
				"http://api.example:8000/app/api/restaurant/box/" + mDetail.getId() + ".jhtml",
		    	new Response.Listener<String>() {
			        @Override
			        public void onResponse(String response) {
			            
			        	Gson gson = new Gson();
			    		RoomsBean roomSeatbean = gson.fromJson(response, RoomsBean.class);
			    		// The parsed object goes to mHandler as msg.obj under
			    		// MSG_GET_INFO_SUCCESS.
			    		Message msg = mHandler.obtainMessage(MSG_GET_INFO_SUCCESS, roomSeatbean);
			    		mHandler.sendMessage(msg);
			        }
			
			    }, 
		    	new Response.ErrorListener() {
		
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	// Any Volley error, network or HTTP, is reported as MSG_GET_INFO_FAILED.
		            	Message msg = new Message();
		    			msg.obj = "请检查网络连接！";
		    			msg.what = MSG_GET_INFO_FAILED;
		            	mHandler.sendMessage(msg);
		            }
		        });
		mQueue.add(stringRequest);
	}
}

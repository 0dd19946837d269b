/*
 * Shows a hotel's introduction, a grid of facilities and restaurant, parking and outdoor sections
 * for the hotel id given to the constructor. onCreateView binds the views and then calls
 * getData2Service, which fetches JSON with Volley, parses it with Gson into a HotelDetailBean and
 * posts it to mHandler. Message 1 runs upDataUI, which fills the text, swaps in a new facility
 * list and adapter, and stores each section's image list. Clicking a section's image row then
 * sends those images' source URLs to ImagePagerActivity. The views are bound before the request is
 * sent, so upDataUI can write to them directly.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.Fragment.ImagePagerActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.book.bean.HotelDetailBean;
import elmerel.guide.book.bean.HotelDetailBean.Facility;
import elmerel.guide.book.bean.HotelDetailBean.OutDoor;
import elmerel.guide.book.bean.HotelDetailBean.Parking;
import elmerel.guide.book.bean.HotelDetailBean.Restaurant;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HotelIntroduction extends Fragment implements OnClickListener {

	private TextView content, restaurantAlbums, parkingAlbums, outDoorAlbums,
			tvHotelFoodContent, tvHotelParkContent, tvHotelYardContent;
	private LinearLayout  restaurantImgs,parkingImgs,outDoorImgs;
	private NoScrollGridView facilitiesView;
	private FacilitiesViewAdapter fAdapter;
	/**
	 * Replaced by the bean's lists in upDataUI and may then be null, so onClick checks for null as
	 * well as empty.
	 */
	private ArrayList<ProductImages> restaurantImages = new ArrayList<ProductImages>();
	private ArrayList<ProductImages> parkingImages = new ArrayList<ProductImages>();
	private ArrayList<ProductImages> outDoorImages = new ArrayList<ProductImages>();
	private List<String> strs = new ArrayList<String>();
	/**
	 * Read by FacilitiesViewAdapter.createView through the outer instance, so this field and the
	 * adapter's data must refer to the same list; upDataUI reassigns both together.
	 */
	private ArrayList<Facility> facility = new ArrayList<Facility>();

	private Activity mActivity;
	/**
	 * Only set by the one-argument constructor; the no-argument constructor leaves it at 0, and
	 * that value still goes into the request URL.
	 */
	private int id;
	

	
	private HotelDetailBean hotelDetailBean;
	private Restaurant restaurant;
	private Parking parking;
	private OutDoor outDoor;
	/**
	 * Receives the results of getData2Service: 1 carries a parsed bean to display, 3 follows a
	 * network error and 4 follows an unusable response, and both 3 and 4 show the same failure
	 * toast. Code 2 does nothing.
	 */
	private Handler mHandler  = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				hotelDetailBean = (HotelDetailBean) msg.obj;
				upDataUI(hotelDetailBean);

				break;
			case 2:

				break;
			case 3:
				Toast.makeText(mActivity, mActivity.getString(R.string.fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(mActivity, mActivity.getString(R.string.fail),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public HotelIntroduction() {
	}

	public HotelIntroduction(int id) {
		super();
		this.id = id;

		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		mActivity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_hotel_introduction, parent,
				false);

		// Detaches any children from the inflated view's parent; because inflate is called with
		// attachToRoot false, the new view usually has no parent and this step is skipped.
		ViewGroup p = (ViewGroup) v.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}

		initView(v);
		
		initListData();// 初始化配套数据
		
		// Sent after initView so the TextViews and grid exist before any response reaches
		// upDataUI.
		getData2Service();
		
		return v;

	}
	
	private void initListData() {
		// Adds four labels numbered 0 to 3; each call adds to what is already in strs.
		for (int i = 0; i < 4; i++) {
			strs.add("无烟房" + i);
		}
	}

	private void initView(View v) {

		content = (TextView) v.findViewById(R.id.content);
		tvHotelFoodContent = (TextView) v.findViewById(R.id.tvHotelFoodContent);
		restaurantAlbums = (TextView) v.findViewById(R.id.restaurantAlbums);
		tvHotelParkContent = (TextView) v.findViewById(R.id.tvHotelParkContent);
		parkingAlbums = (TextView) v.findViewById(R.id.parkingAlbums);
		tvHotelYardContent = (TextView) v.findViewById(R.id.tvHotelYardContent);
		outDoorAlbums = (TextView) v.findViewById(R.id.outDoorAlbums);

		restaurantImgs = (LinearLayout) v.findViewById(R.id.restaurantImgs);
		restaurantImgs.setOnClickListener(this);
		parkingImgs = (LinearLayout) v.findViewById(R.id.parkingImgs);
		parkingImgs.setOnClickListener(this);
		outDoorImgs = (LinearLayout) v.findViewById(R.id.outDoorImgs);
		outDoorImgs.setOnClickListener(this);

		facilitiesView = (NoScrollGridView) v.findViewById(R.id.facilitiesView);
		FragmentActivity activty = getActivity();
		// If the fragment is not attached yet, fAdapter stays null and the grid gets a null
		// adapter until upDataUI supplies a real one.
		if (activty != null)
			fAdapter = new FacilitiesViewAdapter(activty, facility);

		facilitiesView.setAdapter(fAdapter);

	}

	public class FacilitiesViewAdapter extends MyAdapter<Facility> {

		public FacilitiesViewAdapter(Context mContext, List<Facility> mData) {
			super(mContext, mData);
		}

		@Override
		public View createView(int position, View convertView, ViewGroup parent) {
			mViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.facilities_gridview, null);
				holder = new mViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (mViewHolder) convertView.getTag();
			}
			// Only the three labels listed below change the icon; any other value leaves the icon
			// view as it is and only sets the text.
			String attr = facility.get(position).getAttr();
			if (!TextUtils.isEmpty(attr)) {
				if (attr.equals("早餐")) {
					holder.facilitiesIcon.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.detail_icon_breaker));
				} else if (attr.equals("WiFi")) {
					holder.facilitiesIcon.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.detail_icon_wifi));
				} else if (attr.equals("24小时热水")) {
					holder.facilitiesIcon.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.detail_icon_shower));
				}
			}
			holder.facilitiesText.setText(facility.get(position).getAttr());
			return convertView;
		}

		class mViewHolder {
			ImageView facilitiesIcon;
			TextView facilitiesText;

			public mViewHolder(View convertView) {
				facilitiesIcon = (ImageView) convertView
						.findViewById(R.id.facilitiesIcon);
				facilitiesText = (TextView) convertView
						.findViewById(R.id.facilitiesText);
			}

		}

	}

	private void upDataUI(HotelDetailBean hotelDetailBean) {

		if (hotelDetailBean.getIntroduction() != null) {
			content.setText(Html.fromHtml(hotelDetailBean.getIntroduction()
					.trim()));
		} else {
			content.setText("");
		}
		// Keeps the outer field in step with the new adapter, since createView reads facility
		// rather than the adapter's own data. A null or empty list still replaces the field but
		// leaves the old adapter in place.
		facility = hotelDetailBean.getFacility();
		if (facility != null && facility.size() > 0) {
			fAdapter = new FacilitiesViewAdapter(getActivity(), facility);
			facilitiesView.setAdapter(fAdapter);
		}
		if (hotelDetailBean.getRestaurant() != null) {
			String restaurantDesc = hotelDetailBean.getRestaurant()
					.getRestaurantDesc();
			if (restaurantDesc != null) {
				tvHotelFoodContent.setText(Html.fromHtml(restaurantDesc
						.trim()));
			} else {
				tvHotelFoodContent.setText("");
			}
			// Concatenating with an empty string turns the album count into text, so a missing
			// count shows as the result of string conversion rather than throwing.
			restaurantAlbums.setText(hotelDetailBean.getRestaurant()
					.getRestaurantAlbums() + "");
			restaurantImages = hotelDetailBean.getRestaurant().getImages();
		} else {
			tvHotelFoodContent.setText("");
			// With no restaurant section the count shows "0", but restaurantImages keeps whatever
			// list it held before.
			restaurantAlbums.setText("0");
		}
		if (hotelDetailBean.getParking() != null) {
			String parkingDesc = hotelDetailBean.getParking().getParkingDesc();
			if (parkingDesc != null) {
				tvHotelParkContent.setText(Html.fromHtml(parkingDesc
						.trim()));
			} else {
				tvHotelParkContent.setText("");
			}
			parkingAlbums.setText(hotelDetailBean.getParking()
					.getParkingAlbums()
					+ "");
			parkingImages = hotelDetailBean.getParking().getImages();
		} else {
			tvHotelParkContent.setText("");
			parkingAlbums.setText("0");
		}
		if (hotelDetailBean.getOutDoor() != null) {
			String outDoorDesc = hotelDetailBean.getOutDoor().getOutDoorDesc();
			if (outDoorDesc != null) {
				tvHotelYardContent.setText(Html.fromHtml(outDoorDesc
						.trim()));
			} else {
				tvHotelYardContent.setText("");
			}
			outDoorAlbums.setText(hotelDetailBean.getOutDoor()
					.getOutDoorAlbums()
					+ "");
			outDoorImages = hotelDetailBean.getOutDoor().getImages();
		} else {
			tvHotelYardContent.setText("");
			outDoorAlbums.setText("0");
		}
	}

	@Override
	public void onClick(View v) {
		// Each case copies getSource from every image, in order, into this list and opens the
		// viewer at the first image; a null or empty list returns before anything is launched.
		ArrayList<String> image_urls = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.restaurantImgs:
			
			if(restaurantImages == null || restaurantImages.size()==0) return;
			
			for (int i = 0; i < restaurantImages.size(); i++) {
				image_urls.add(i, restaurantImages.get(i).getSource());
			}
			imageBrower(0, image_urls);
			break;
		case R.id.parkingImgs:

			if(parkingImages == null||parkingImages.size() == 0)return;
			for (int i = 0; i < parkingImages.size(); i++) {
				image_urls.add(i, parkingImages.get(i).getSource());
			}
			imageBrower(0, image_urls);
			break;
		case R.id.outDoorImgs:
			if(outDoorImages == null || outDoorImages.size() == 0)return;
			for (int i = 0; i < outDoorImages.size(); i++) {
				image_urls.add(i, outDoorImages.get(i).getSource());
			}
			imageBrower(0, image_urls);
			break;
		default:
			break;
		}
	}

	// 打开图片查看器
	protected void imageBrower(int position, ArrayList<String> image_urls) {
		// Passes the URL list and the starting index under the keys "image_urls" and
		// "image_index".
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_urls", image_urls);
		intent.putExtra("image_index", position);
		getActivity().startActivity(intent);
	}

	// 获取网络信息
	protected void getData2Service() {
		String json_url = Constants.getHotelDetail(id);
		Log.d("Test", "Tag=" + this.getClass().getName() + ",url=" + json_url);

		StringRequest myReq = new StringRequest(Method.GET, json_url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {

						System.out.println("酒店请求url__"
								+ Constants.getHotelDetail(id));

						System.out.println("酒店请求结果" + response);
						Gson gson = new Gson();
						try {
							// If Gson throws, hotelDetailBean keeps its earlier value, which is
							// null on the first request, so the check below sends message 4. An
							// empty response also parses to null.
							hotelDetailBean = gson.fromJson(response.toString(),
									HotelDetailBean.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Results go through mHandler instead of calling upDataUI here, so every
						// UI change happens in handleMessage.
						if (hotelDetailBean != null) {
							Message msg = mHandler
									.obtainMessage(1, hotelDetailBean);
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(4);
						}

					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(3);
					}
				});

		// A 5000 ms timeout with one retry, so a request can make up to two attempts; the retry's
		// timeout grows by the default backoff multiplier.
		myReq.setRetryPolicy(new DefaultRetryPolicy(5000, // 超时时间
				1, // 最大重试次数
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 将请求加入全局队列中
		RequestManager.getRequestQueue().add(myReq);

	}
}

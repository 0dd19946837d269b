/*
 * Shows the signed-in user's travel album. On create, the stored "phone" preference is used as the
 * username, and a Volley request is queued from a worker thread. The JSON array it returns is
 * parsed into GetTravelAlbumResult entries, and only entries that have images are kept. The
 * response fills travelAlbumResults, the same list the outer adapter shows, then posts to handler
 * so the list refreshes on the UI thread. Each row shows date, type label, review status and a
 * nested grid of images. Tapping a row opens a screen chosen by entry type and review type, and
 * tapping an image opens ShowPhotoActivity at that index.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.book.CiceroneDetailActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.book.RentalfCarDetail;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.find.NearPhotoActivity;
import elmerel.guide.homepage.TravelPhotoActivity;
import elmerel.guide.model.AlbumBean;
import elmerel.guide.model.camera.GetTravelAlbumResult;
import elmerel.guide.model.camera.GetTravelAlbumResult.Image;
import elmerel.guide.my.MyCommentActivity;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.GridViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumActivity extends ActivityEx implements View.OnClickListener {

	private Activity mActivity;
	private LinearLayout btnRetun;
	private TextView title;
	private ImageView btn_map;
	private MyBaseAdapter mAdapter;
	private List<AlbumBean> albumBeans;
	/**
	 * times, types, states and images are parallel sample arrays read only by getData, by shared
	 * index.
	 */
	private String[] times = { "2016.03.29\t12:16", "2016.03.29\t12:16" };
	private String[] types = { "李坑点评", "照片墙" };
	private String[] states = { "审核中", "审核通过" };
	private int[] images = { R.drawable.pic_photo1, R.drawable.pic_photo2 };
	private ListView lv_album;
	private String unionId;
	/**
	 * The one list shared by the network callback, which clears and refills it, and by
	 * MyBaseAdapter, which holds the same instance.
	 */
	private ArrayList<GetTravelAlbumResult> travelAlbumResults = new ArrayList<GetTravelAlbumResult>();
	private static final int GETTRAVELALBUM_SUCCESS = 1;
	private static final int GETTRAVELALBUM_FAIL = 2;
	/**
	 * Built on the main thread while the activity is constructed, so handleMessage runs there. The
	 * adapter refresh and the toast are therefore safe to do inside it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETTRAVELALBUM_SUCCESS:
				mAdapter.notifyDataSetChanged();
				break;
			case GETTRAVELALBUM_FAIL:
				showToast("获取数据失败");
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		// The layout must provide btnReturn, title, iv_cell and lv_album, or initView fails on the
		// lookups.
		setContentView(R.layout.activity_mycomment);
		mActivity = this;
		initView();
	}

	private void initView() {
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("旅行相册");
		btn_map = (ImageView) findViewById(R.id.iv_cell);
		btn_map.setImageResource(R.drawable.icon_map);
		btn_map.setOnClickListener(this);
		lv_album = (ListView) findViewById(R.id.lv_album);
		mAdapter = new MyBaseAdapter(travelAlbumResults);
		lv_album.setAdapter(mAdapter);
		// Image loading pauses while the list scrolls and while it flings.
		lv_album.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// The stored phone value becomes the username query parameter, and it falls back to an
		// empty string if nothing was stored.
		unionId = (String) SharedPreferencesUtils.getParam(this, "phone", "");
		// The thread only builds and queues the request. Volley does the network work on its own
		// threads and calls the listeners on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getAlbumData(unionId);
			}
		}).start();

	}

	private void getAlbumData(String unionId) {
		String url = "http://api.example:8000/app/api/travelAlbum/getTtravelAlbum.jhtml?username="
				+ unionId;
		// A new request queue is created on every call.
		RequestQueue mQueue = Volley
				.newRequestQueue(AlbumActivity.this);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.println("请求结果:" + response);
						Gson gson = new Gson();
						JsonParser jParser = new JsonParser();
						JsonElement root = null;
						try {
							root = jParser.parse(response);
						} catch (JsonParseException e) {
							root = null;
						}
						// A parse error and a non-array root both report failure. They return
						// before the list is cleared, so rows already shown stay as they were.
						if (root == null || !root.isJsonArray()) {
							handler.sendEmptyMessage(GETTRAVELALBUM_FAIL);
							return;
						}
						JsonArray jArray = root.getAsJsonArray();
						GetTravelAlbumResult travelAlbumResult1 = new GetTravelAlbumResult();
						// The list is cleared before refilling, so a repeated load replaces rows
						// instead of appending to them.
						travelAlbumResults.clear();
						for (JsonElement jsonElement : jArray) {
							GetTravelAlbumResult travelAlbumResult = gson
									.fromJson(jsonElement,
											GetTravelAlbumResult.class);
							// Entries with a null or empty image list are dropped. For example, a
							// three-element array where one entry has "image": [] yields two rows.
							if (travelAlbumResult.getImage() != null
									&& travelAlbumResult.getImage().size() > 0) {
								travelAlbumResults.add(travelAlbumResult);
							}

						}

						System.out.println("解析结果:"
								+ travelAlbumResults.toString());
						handler.sendEmptyMessage(GETTRAVELALBUM_SUCCESS);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求错误:" + error.toString());
						handler.sendEmptyMessage(GETTRAVELALBUM_FAIL);
					}
				});
		mQueue.add(stringRequest);
	}

	class MyBaseAdapter extends BaseAdapter {
		ArrayList<GetTravelAlbumResult> albumResults = new ArrayList<GetTravelAlbumResult>();

		private MyBaseAdapter(ArrayList<GetTravelAlbumResult> albumResults) {
			// This stores the caller's list reference, not a copy, so changes made in onResponse
			// show up after notifyDataSetChanged.
			this.albumResults = albumResults;
		}

		@Override
		public int getCount() {
			return albumResults.size();
		}

		@Override
		public Object getItem(int position) {

			return albumResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated once per recycled row, and their child lookups are cached in the
			// tag holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.offmap_list_item, parent, false);
				holder = new ViewHolder();
				holder.tv_album_time = (TextView) convertView
						.findViewById(R.id.tv_album_time);
				holder.tv_album_state = (TextView) convertView
						.findViewById(R.id.tv_album_state);
				holder.tv_album_type = (TextView) convertView
						.findViewById(R.id.tv_album_type);
				holder.gv_album = (GridViewForScrollView) convertView
						.findViewById(R.id.gv_album);
				holder.ll_album = (LinearLayout) convertView
						.findViewById(R.id.ll_album);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GetTravelAlbumResult albumResult = albumResults.get(position);
			String time = albumResult.getDate();
			// The date is a string of epoch milliseconds, formatted by getTime. Null or empty
			// values skip formatting, and a non-numeric value would make Long.parseLong throw.
			if (time != null && !time.equals("")) {
				time = getTime(time);
			}
			holder.tv_album_time.setText(time);
			String type = albumResult.getType();
			// The three server type codes map to display labels. Any other type is shown exactly
			// as received.
			if (type.equals("review")) {
				type = "评论";
			} else if (type.equals("bestCameraPosition")) {
				type = "最佳拍摄位";
			} else if (type.equals("photoWallImage")) {
				type = "照片墙";
			}

			String state = albumResult.getIsExamine();
			holder.tv_album_state.setText(state);
			// Only these two review states get a colour from here. Any other state text keeps
			// whatever colour the view already has.
			if (state.equals("未审核")) {
				holder.tv_album_state.setTextColor(getResources().getColor(
						R.color.orange));
			} else if (state.equals("已审核")) {
				holder.tv_album_state.setTextColor(getResources().getColor(
						R.color.green));
			}

			holder.tv_album_type.setText(type);
			// Each bind gives the nested grid a new adapter over this entry's own image list.
			holder.gv_album.setAdapter(new GridAdapter(albumResult.getImage()));
			holder.ll_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String type = albumResult.getType();
					int id1 = albumResult.getBestCameraPositionId();
					int id2 = albumResult.getGoodsId();
					String str = albumResult.getReviewType();
					// Review entries go through skipPage, using reviewType and goodsId.
					// Camera-position entries open NearPhotoActivity with their id and a distance
					// of -1. Photo-wall entries open TravelPhotoActivity with request code 1.
					if (type.equals("review")) {
						skipPage(str, id2);
					} else if (type.equals("bestCameraPosition")) {
						Intent intent = new Intent(mActivity,
								elmerel.guide.find.NearPhotoActivity.class);
						intent.putExtra("nearId", id1);
						intent.putExtra("distance", -1);
						startActivity(intent);
					} else if (type.equals("photoWallImage")) {
						Intent intent = new Intent(mActivity,
								elmerel.guide.homepage.TravelPhotoActivity.class);
						intent.putExtra("title", "旅行拍照墙");
						startActivityForResult(intent, 1);
					}
				}
			});
			return convertView;
		}

		class GridAdapter extends BaseAdapter {

			ArrayList<Image> images = new ArrayList<Image>();

			/**
			 * This keeps the entry's image list by reference, and the image viewer later receives
			 * that list whole.
			 */
			private GridAdapter(ArrayList<Image> images) {
				this.images = images;
			}

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.gv_album, parent, false);
					holder = new ViewHolder();
					holder.iv_album_time = (ImageView) convertView
							.findViewById(R.id.iv_album);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String url = images.get(position).getMobile();
				// One drawable is used while loading, on failure and for an empty URL. Images are
				// cached in memory and on disk. RGB_565 uses two bytes per pixel instead of four.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.defultimg2)
						.showImageOnFail(R.drawable.defultimg2)
						.showImageForEmptyUri(R.drawable.defultimg2)
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ViewAware viewAware = new ImageViewAware(holder.iv_album_time,
						false);
				ImageLoader.getInstance().displayImage(url, viewAware, options);
				holder.iv_album_time.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The full image list and the tapped index are passed, so the viewer can
						// open at that image and page through the rest. The "album" tag marks
						// where the request came from.
						bundle.putSerializable("images", images);
						bundle.putInt("position", position);
						bundle.putString("tag", "album");
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(getApplication(),
								ShowPhotoActivity.class);
						startActivity(intent);
					}
				});
				return convertView;
			}

			class ViewHolder {
				ImageView iv_album_time;
			}
		}

		class ViewHolder {
			TextView tv_album_time, tv_album_state, tv_album_type;
			GridViewForScrollView gv_album;
			LinearLayout ll_album;

		}

		/**
		 * Chooses a detail screen from the review-type label. Each screen reads the id under a
		 * different extra key. For example, "美食" or "农家乐" with id 12 opens FoodDetailActivity with
		 * FoodsId=12. The car-rental screen gets the id as a String. The chartered-car label only
		 * logs, and any unmatched label opens MyCommentActivity.
		 */
		protected void skipPage(String type, int arg0) {
			if (type.equals("旅游")) {
				Intent intent = new Intent(mActivity,
						TravelRouteDetailActivity.class);
				intent.putExtra("TravelRouteId", arg0);
				startActivity(intent);
			} else if (type.equals("特产")) {
				Intent intent = new Intent(mActivity,
						SpecialityDetailActivity_2.class);
				intent.putExtra("id", arg0);
				startActivity(intent);
			} else if (type.equals("酒店")) {
				// 酒店详情
				Intent intent = new Intent(mActivity,
						HotelDetailActivity.class);
				intent.putExtra("id", arg0);
				startActivity(intent);
			} else if (type.equals("门票")) {
				// 门票
				Intent intent = new Intent(mActivity,
						SightSpotDetailActivity.class);
				intent.putExtra("SpotId", arg0);
				startActivity(intent);
			} else if (type.equals("美食") || type.equals("农家乐")) {
				Intent intent = new Intent(mActivity, FoodDetailActivity.class);
				intent.putExtra("FoodsId", arg0);
				startActivity(intent);
			} else if (type.equals("包车")) {
				// 包车
				LogUtil.e("包车");
			} else if (type.equals("租车")) {
				// 租车
				Intent intent = new Intent(mActivity,
						RentalfCarDetail.class);
				intent.putExtra("carId", String.valueOf(arg0));
				startActivity(intent);
			} else if (type.equals("娱乐")) {
				Intent intent = new Intent(mActivity,
						EnjoyDetailActivity.class);
				intent.putExtra("id", arg0);
				startActivity(intent);
			} else if (type.equals("导游")) {
				Intent intent = new Intent(mActivity,
						CiceroneDetailActivity.class);
				intent.putExtra("CiceroneId", arg0);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity,
						MyCommentActivity.class);
				startActivity(intent);
			}
		}

		/**
		 * The string is read as milliseconds since the epoch and formatted in the device's default
		 * time zone as yyyy.MM.dd HH:mm.
		 */
		private String getTime(String str) {
			Date date = new Date(Long.parseLong(str));
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy.MM.dd HH:mm");
			String data = simpleDateFormat.format(date);
			return data;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The return button closes this screen.
		case R.id.btnReturn:
			finish();
			break;
		}

	}

	/**
	 * Builds one AlbumBean per index of times, also reading states and types at that index, so
	 * those three arrays must be the same length. Each bean gets one PhotoBean for every drawable
	 * in images, so the current arrays give two beans with two photos each.
	 */
	private void getData() {
		albumBeans = new ArrayList<AlbumBean>();
		for (int i = 0; i < times.length; i++) {
			AlbumBean albumBean = new AlbumBean();
			albumBean.setState(states[i]);
			albumBean.setType(types[i]);
			albumBean.setTime(times[i]);
			List<AlbumBean.PhotoBean> photos = new ArrayList<AlbumBean.PhotoBean>();
			for (int j = 0; j < images.length; j++) {
				AlbumBean.PhotoBean photoBean = albumBean.new PhotoBean();
				photoBean.setImageUrl(images[j]);
				photos.add(photoBean);
			}

			albumBean.setPhotos(photos);
			albumBeans.add(albumBean);
		}
	}
}

/*
 * Shows a paged list of uploaded posts, ten per page, each with avatar, nickname, text, city,
 * address, time and an optional image grid. Work starts a background thread that runs RequestMsg.
 * RequestMsg drives the shared request status in StatusManager and sends the request through
 * OverseeManager with listeners from DataManager. It then polls that status and hands the page and
 * an outcome message to the main-thread handler, which rebuilds the list or shows an error.
 * Pull-to-refresh, load-more and a successful return from the send screen all set index and
 * isRefresh before calling Work again.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.MyGridView;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.oversee.OverseeManager;
import elmerel.guide.model.oversee.OverseeUploadMsgResult;
import elmerel.guide.oversee.SendOverseeMsgActivity;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.ShowProgress;
import elmerel.guide.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版随手传
 * */
public class NewShakeFragment extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private WisdomApplication app;
	private Activity mActivity;
	private LinearLayout btnReturn;
	private TextView nodata;
	private TextView title;
	private Button send_oversee_msg;
	private XListView overseeList;
	private mAdapter adapter;

	/**
	 * Rows on screen. A refresh replaces the list and a load-more appends to it. It is written and
	 * read on the main thread.
	 */
	private ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo> result;
	/**
	 * One-based page number sent as "no" in the request; refresh resets it to 1 and load-more
	 * increments it.
	 */
	private int index = 1;
	/**
	 * True when the next response should replace the list and end a refresh, false when it should
	 * be appended and end a load-more.
	 */
	private boolean isRefresh = true;
	/**
	 * Set when a page comes back with fewer than 10 rows, which turns pull-to-load off.
	 */
	private boolean isEnd = false;
	/**
	 * Request code for the send screen, matched in onActivityResult.
	 */
	private static final int UP_IMAGE_CODE = 88;

	/**
	 * Values of Message.what that the worker thread sends to the handler.
	 */
	private final int GETSUCESS = 10;// 获取数据成功
	private final int GETFAIL = 11;// 获取数据失败
	private final int NETERROR = 12;// 网络错误
	/**
	 * List position captured before a load-more, so the scroll can be restored after the adapter
	 * is replaced.
	 */
	private int FirstVisiblePosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		setContentView(R.layout.new_activity_shake);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		nodata = (TextView) findViewById(R.id.nodata);
		result = new ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo>();
		overseeList = (XListView) findViewById(R.id.oversee_list);
		overseeList.setXListViewListener(this);
		overseeList.setPullLoadEnable(true);
		send_oversee_msg = (Button) findViewById(R.id.send_oversee_msg);
		send_oversee_msg.setOnClickListener(this);
		nodata.setVisibility(View.INVISIBLE);
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("随手传");
		// The dialog stays up until the handler closes it, which it does on success, on an empty
		// result and on both error messages.
		ShowProgress.showProgressDialog("数据加载中", mActivity);
		Work();
	}

	/**
	 * RequestMsg blocks in a sleep loop until the response arrives, so it must not run on the main
	 * thread.
	 */
	private void Work() {
		new Thread() {
			public void run() {
				RequestMsg();
			};

		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.send_oversee_msg:
			startActivityForResult(
					new Intent(mActivity, SendOverseeMsgActivity.class),
					UP_IMAGE_CODE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful send triggers a refresh so the new post appears at the top.
		if (requestCode == UP_IMAGE_CODE && resultCode == RESULT_OK) {
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void RequestMsg() {
		// 状态值：0 未请求，1 请求中，2 成功
		StatusManager.init();
		// Resetting to 0 makes both checks below pass, so every call sends a fresh request.
		StatusManager.setOversee_GetALLMsg_Status(0);
		StatusManager.init();
		if (StatusManager.getOversee_GetALLMsg_Status() != 2) {
			StatusManager.init();
			if (StatusManager.getOversee_GetALLMsg_Status() != 1) {
				StatusManager.init();
				StatusManager.setOversee_GetALLMsg_Status(1);

				JSONObject filterjson = new JSONObject();// 设置里面的参数
				JSONObject pagejson = new JSONObject();
				JSONObject json = new JSONObject();

				JSONObject sortjson = new JSONObject();// sort参数
				try {
					// The body sent is
					// {"filter":{"page":{"size":"10","no":index},"sort":{"crtOn":"-1"}}}. For
					// example, the second load-more sends "no":"3".
					sortjson.put("crtOn", "-1");
					pagejson.put("size", "10");
					pagejson.put("no", index + "");
					filterjson.put("page", pagejson);
					filterjson.put("sort", sortjson);
					json.put("filter", filterjson);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				OverseeManager oversee_manager = OverseeManager.getInstance();
				DataManager.init(mActivity);
				Response.Listener<JSONObject> listener = DataManager
						.createGetOverseeAllMsgSuccessListener();
				DataManager.init(mActivity);
				Response.ErrorListener errorListener = DataManager
						.createGetOverseeAllMsgErrorListener();
				oversee_manager.getAllMsgResult(listener, errorListener, json);
			}
		}
		// Waits in 200 ms steps until the status is no longer 1 (in progress). The result is then
		// read only if the status is 2.
		while (true) {
			StatusManager.init();
			if (StatusManager.getOversee_GetALLMsg_Status() != 1) {
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		StatusManager.init();
		if (StatusManager.getOversee_GetALLMsg_Status() == 2) {
			if (DataManager.overseeGetAllMsgResult != null) {
				ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo> fetched = DataManager.overseeGetAllMsgResult
						.getResult();
				// 本页不足10条即已到底
				isEnd = fetched == null || fetched.size() < 10;
				// A null page becomes an empty list, so the main-thread merge never adds null.
				final ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo> page = fetched != null ? fetched
						: new ArrayList<OverseeUploadMsgResult.OverseeUploadMsgResultInfo>();
				// The runnable and the message go to the same main-thread queue in order, so
				// result is already replaced or extended when GETSUCESS is handled.
				handle.post(new Runnable() {
					@Override
					public void run() {
						if (isRefresh) {
							result = page;
						} else {
							result.addAll(page);
						}
					}
				});
				handle.sendEmptyMessage(GETSUCESS);
			} else {
				handle.sendEmptyMessage(NETERROR);
			}
		} else {
			handle.sendEmptyMessage(GETFAIL);
		}

	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so
	 * handleMessage and posted runnables run there and may touch views.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSUCESS:
				// A new adapter is built on every success and installed below, rather than reusing
				// the old one.
				adapter = new mAdapter();
				// With an empty list the handler shows the "no data" text and leaves early,
				// skipping the pull-load toggle and the adapter swap.
				if (result.size() > 0) {
					overseeList.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
				} else {
					ShowProgress.closeProgressDialog();
					overseeList.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					break;
				}
				if (isEnd) {
					overseeList.setPullLoadEnable(false);
				} else {
					overseeList.setPullLoadEnable(true);
				}
				if (isRefresh) {
					overseeList.stopRefresh();
				} else {
					overseeList.stopLoadMore();
					adapter.notifyDataSetChanged();
				}
				overseeList.setAdapter(adapter);
				// setAdapter resets the scroll, so this jumps back to the row seen before a
				// load-more.
				overseeList.setSelection(FirstVisiblePosition);
				ShowProgress.closeProgressDialog();

				break;
			case GETFAIL:
				stopLoading();
				ShowProgress.closeProgressDialog();
				Toast.makeText(mActivity, "服务器获取失败。", Toast.LENGTH_SHORT).show();
				break;
			case NETERROR:
				stopLoading();
				ShowProgress.closeProgressDialog();
				Toast.makeText(mActivity, "网络错误，请稍后再试", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * Ends whichever spinner is running. A failed load-more also steps index back, so from 3 it
	 * returns to 2 and the next load-more asks for page 3 again.
	 */
	private void stopLoading() {
		if (isRefresh) {
			overseeList.stopRefresh();
		} else {
			overseeList.stopLoadMore();
			index--;
		}
	}

	/**
	 * 获取Result index
	 * */
	private OverseeUploadMsgResult.OverseeUploadMsgResultInfo getResultItem(
			int i) {
		return result.get(i);
	}

	/**
	 * Rows come straight from result by position; getItem and getItemId carry no data.
	 */
	class mAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer = new ViewHoler();
			View view = View.inflate(mActivity, R.layout.oversee__msg_item,
					null);
			// A recycled row keeps its holder in the tag, so view lookups happen only when the row
			// is first created.
			if (convertView == null) {
				holer.userName = (TextView) view
						.findViewById(R.id.oversee_item_name);
				holer.userIcon = (NetRoundImageView) view
						.findViewById(R.id.oversee_item_icon);
				holer.userContent = (TextView) view
						.findViewById(R.id.oversee_item_content);
				holer.images = (MyGridView) view
						.findViewById(R.id.oversee_item_images);
				holer.time = (TextView) view.findViewById(R.id.oversee_item_time);
				holer.city = (TextView) view
						.findViewById(R.id.oversee_item_city);
				holer.address = (TextView) view
						.findViewById(R.id.oversee_item_address);
				view.setTag(holer);
			} else {
				view = convertView;
				holer = (ViewHoler) view.getTag();
			}
			for (int i = 0; i < result.size(); i++) {
				LogUtil.v(getResultItem(i).getWx_headimgurl() + "啦啦啦");
			}
			String icon_url = getResultItem(position).getWx_headimgurl();
			// An empty or null avatar URL falls back to the bundled head drawable.
			if (TextUtils.isEmpty(icon_url)) {
				holer.userIcon.setDefaultImageResId(R.drawable.head);
			} else {
				holer.userIcon.setImageUrl(icon_url, ImageCacheManager
						.getInstance().getImageLoader());// 头像
			}
			holer.userName.setText(getResultItem(position).getWx_nickname());// 用户名
			holer.userContent.setText(getResultItem(position).getInfo());// 发送的任务信息
			holer.city.setText(getResultItem(position).getLocationCity());// 城市
			holer.address.setText(getResultItem(position).getLocationAddress());// 地址信息

			// 设置图片九宫格
			if (getResultItem(position).getImages().size() > 0) {
				ImagesAdapter meAdapter = new ImagesAdapter(position);
				holer.images.setAdapter(meAdapter);
				holer.images.setVisibility(View.VISIBLE);
				mOnItemClickListener(holer.images, position);
			} else {
				holer.images.setVisibility(View.GONE);
			}

			// crtOn must be at least 19 characters or substring throws. A value shaped like
			// yyyy-MM-ddTHH:mm:ss... becomes yyyy-MM-dd HH:mm:ss before DateUtil parses and
			// reformats it.
			String time = getResultItem(position).getCrtOn().substring(0, 19);
			String str_time = time.replaceAll("T", " ");
			long date = DateUtil.getTime(str_time);
			String stardard_time = DateUtil.getStandardDate(date);
			holer.time.setText(stardard_time);
			LogUtil.v("result!!!!!!!!" + getResultItem(position).toString());

			return view;
		}

	}

	class ViewHoler {
		TextView userName;
		NetRoundImageView userIcon;
		TextView userContent;
		MyGridView images;
		TextView time;
		TextView city;
		TextView address;
	}

	// 绑定GridView 图片九宫格
	class ImagesAdapter extends BaseAdapter {
		/**
		 * Row index in result whose images this grid shows; getView's own parameter is the image
		 * index within that row.
		 */
		private int position;

		public ImagesAdapter(int position) {
			this.position = position;
		}

		@Override
		public int getCount() {

			return getResultItem(position).getImages().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder holder;
			View view;
			if (convertView == null) {
				view = View.inflate(mActivity,
						R.layout.oversee_item_gridview, null);
				holder = new ImageViewHolder();
				holder.images = (NetworkImageView) view
						.findViewById(R.id.oversee_grid_image);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ImageViewHolder) view.getTag();
			}
			String image_url = getResultItem(this.position).getImages().get(
					position).getUrl();// 图片
			if (image_url.indexOf("http") == -1) {
				image_url = "http://" + image_url;
			}
			image_url = image_url.replaceAll("http: //", "http://");
			image_url = EncodeUrl.getInstance().Encode(image_url);
			holder.images.setImageUrl(image_url, ImageCacheManager
					.getInstance().getImageLoader());
			return view;
		}

		class ImageViewHolder {
			NetworkImageView images;
		}
	}

	@Override
	public void onRefresh() {
		// After a 2 s delay on the main thread, resets to page 1 in replace mode and starts a new
		// request.
		handle.postDelayed(new Runnable() {

			@Override
			public void run() {
				index = 1;// 从第一页开始刷新
				isRefresh = true;// 刷新重置为true
				Work();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// After a 2 s delay, moves to the next page in append mode and records the first visible
		// row before requesting.
		handle.postDelayed(new Runnable() {

			@Override
			public void run() {
				index++;
				isRefresh = false;
				FirstVisiblePosition = overseeList.getFirstVisiblePosition();
				Work();
			}
		}, 2000);
	}

	/**
	 * 给 gridview 添加 listener
	 * */
	private void mOnItemClickListener(MyGridView gridView, final int NowPosition) {
		// A tap opens ImageDetail with every image URL of that post and the tapped index, so the
		// viewer can start on the chosen picture.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ArrayList<OverseeUploadMsgResult.Images> image_items = getResultItem(
						NowPosition).getImages();
				Intent intent = new Intent(mActivity, ImageDetail.class);
				String[] images = new String[image_items.size()];
				for (int i = 0; i < image_items.size(); i++) {
					images[i] = image_items.get(i).getUrl();
				}
				intent.putExtra("ImageUrl", images);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}


}

/*
 * Shows a photo wall: it fetches up to 100 entries from the server with Volley, parses the JSON
 * array into GetImageResult objects and keeps them in imageLists, which the grid adapter also
 * uses. Network callbacks never touch views directly; they post a message code to mhandler, and
 * handleMessage updates the cover, grid and toasts. The first entry of each loaded list fills the
 * cover area. Tapping its heart sends a like request, which needs a stored "phone" preference, and
 * a successful like reloads the list. The camera button opens AlbumActivity with request code 8,
 * and the paths and text it returns are posted as a new photo-wall entry.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.model.camera.IsLikeResult;
import elmerel.guide.model.camera.SendResult;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.GridAdapter;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.GridViewForScrollView;
import elmerel.guide.view.NetRoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TravelPhotoActivity extends ActivityEx implements
        View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Used only to label the onTrimMemory log line.
	 */
	private String Tag = this.getClass().getSimpleName();
	private GridViewForScrollView gv_travel;
	private ScrollView scrollView;
	private Activity mActivity;
	private ImageView coverHeart,coverPhoto;
	private NetRoundImageView coverUserImg;
	private LinearLayout btnRetun, btn_camera;
	private TextView coverUsername, coverCreateTime, coverLikeNum, title,
			btn_travel;
	private String coverUserName, coverNickName, coverImgPath,
			coverCreateDate;
	private String userImgpath;
	/**
	 * Codes 10 to 14 belong to the like flow and 1 to 6 to loading and uploading; handleMessage
	 * tells them apart only by these values, so every code must stay unique.
	 */
	private static final int ISLIKE_SUCCESS = 10;
	private static final int ISLIKE_FAIL = 11;
	private static final int ISLIKE_INTENT_FAIL = 12;
	private static final int ISLIKE_LIKED = 13;
	private static final int TO_LOGIN = 14;
	private static final int GET_IMAGES_SUCCESS = 1;
	private static final int GET_IMAGES_FAIL = 2;
	private static final int GET_IMAGESNULL_FAIL = 3;
	private static final int MSG_UPLOAD_SUCCESS = 4;
	private static final int MSG_UPLOAD_FAILED = 5;
	private static final int MSG_NETWORK_ERROR = 6;
	/**
	 * coverLikes is overwritten by a successful like response before ISLIKE_SUCCESS is posted, and
	 * handleMessage then shows the new count.
	 */
	private int coverLikes, coverId;
	private String titles = "";
	/**
	 * A Boolean rather than a boolean, so it may hold null; onClick tests it with
	 * Boolean.TRUE.equals, which treats null as not yet liked.
	 */
	private Boolean coverLiked;
	private RequestQueue requestQueue;
	/**
	 * The adapter keeps this same list instance, so getImages clears and refills it in place
	 * instead of replacing it, and notifyDataSetChanged then shows the new rows.
	 */
	private ArrayList<GetImageResult> imageLists = new ArrayList<GetImageResult>();
	private GridAdapter mAdapter;
	private GetImageResult.CoverAuthor coverAuthor;
	private IsLikeResult likeResult;
	public static Bitmap bimap;
    /**
     * These three fields are read by getParams in saveInfo when Volley builds the POST body, so
     * saveInfo must set them before it adds the request.
     */
    private  String unionId ="";
    private  String content = "";
    private  String images = "";
    String imagepath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travelphoto);
		ExitApplication.getInstance().addActivity(this);//管理acitvity
		mActivity = this;
		bimap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.icon_addpic_unfocused);
		initView();
	}

	/**
	 * 初始化封面
	 * 
	 * @param coverPhoto
	 */
	private void setCoverData(GetImageResult coverPhoto) {
		// When the first entry has no author the method returns here, leaving every cover view and
		// field as the previous load set it.
		coverAuthor = coverPhoto.getCoverAuthor();
		if(coverAuthor == null){
			return;
		}
		coverUserName = coverAuthor.getUsername();
		coverNickName = coverAuthor.getNickname();
		userImgpath = coverAuthor.getUserImgpath();
		coverCreateDate = coverPhoto.getCoverCreateDate();
		coverLikes = coverPhoto.getCoverLikes();
		coverImgPath = coverPhoto.getCoverImage();
		coverLiked = coverPhoto.getCoverLiked();
		coverId = coverPhoto.getId();
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				//设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.defultimg)
				//设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.defultimg)
				//设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.defultimg)
				//设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				//设置下载的图片是否缓存在SD卡中
				 .cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(coverImgPath, this.coverPhoto, options);
		coverUserImg.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
		coverUserImg.setImageUrl(userImgpath,
				ImageCacheManager.getInstance().getImageLoader());
		// With nickname null and username null, "匿名" is shown; with nickname null and username
		// set, the name view is hidden; with any nickname, the nickname is shown.
		if (coverNickName == null && coverUserName == null) {
			coverUsername.setVisibility(View.VISIBLE);
			coverUsername.setText("匿名");
		} else if (coverNickName == null && coverUserName != null) {
			coverUsername.setVisibility(View.GONE);
		} else {
			coverUsername.setVisibility(View.VISIBLE);
			coverUsername.setText(coverNickName);
		}
		// coverCreateDate must be a number of milliseconds as text, because getTime parses it with
		// Long.parseLong.
		coverCreateTime.setText(getTime(coverCreateDate));
		coverLikeNum.setText("" + coverLikes);
		if (coverLiked) {
			coverHeart.setImageResource(R.drawable.icon_heart_2);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		System.out.println("*****onStart******");
	}

	private void initView() {
		requestQueue = Volley.newRequestQueue(mActivity);
		// 接收前一个页面传递进来的值
		titles = getIntent().getStringExtra("title");
		title = (TextView) findViewById(R.id.title);
		title.setText(titles);

		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		btn_camera = (LinearLayout) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);

		btn_travel = (TextView) findViewById(R.id.btn_travel);
		setTextColor(btn_travel);
		// 封面照片
		coverPhoto = (ImageView) findViewById(R.id.iv_nearby_photo);
		coverPhoto.setOnClickListener(this);

		coverUserImg = (NetRoundImageView) findViewById(R.id.coverUserImg);
		coverUsername = (TextView) findViewById(R.id.coverUsername);
		coverCreateTime = (TextView) findViewById(R.id.coverCreateTime);
		coverLikeNum = (TextView) findViewById(R.id.cover_likenum);
		// 封面爱心
		coverHeart = (ImageView) findViewById(R.id.cover_heart);
		coverHeart.setOnClickListener(this);

		gv_travel = (GridViewForScrollView) findViewById(R.id.gv_travel);
		gv_travel.setOnItemClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		mAdapter = new GridAdapter(this, imageLists);
		gv_travel.setAdapter(mAdapter);
		scrollView.smoothScrollTo(0, 0);

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getImages();
			}
		}).start();
	}

	private String getTime(String getCreateTime) {
		String out = "";
		// A null or non-numeric string throws NumberFormatException here, and nothing in this
		// class catches it.
		long time = Long.parseLong(getCreateTime);
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		out = sf.format(d);
		return out;
	}

	private void getImages() {
		// The stored phone number serves as the user id, with "test_user" used when none is saved;
		// only page 1 with pageSize 100 is requested, so at most the first 100 entries are loaded.
		String unionId = (String)SharedPreferencesUtils.getParam(this, "phone", "test_user");
		if(unionId==null)
			unionId="test_user";
		String url = "http://tourshop.example:8000/app/api/photewall/list.jhtml?" +
				"unionId="+unionId+"&pageNumber=1&pageSize=100";
		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						System.out.println("请求结果:" + response);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						// getAsJsonArray throws if the body is not a JSON array, so an
						// object-shaped error reply fails here instead of reaching the error
						// listener.
						JsonArray array = parser.parse(response).getAsJsonArray();
						if(array == null ||  array.size() == 0)
						{
							// On an empty array the old list is left as it was, so the grid and
							// cover keep showing the previous load.
							mhandler.sendEmptyMessage(GET_IMAGESNULL_FAIL);
							return;
						}
						imageLists.clear();
						GetImageResult getImageResult;
						for(JsonElement json:array){
							getImageResult = gson.fromJson(json,GetImageResult.class);
							System.out.println("getImageResult解析结果:"
									+ getImageResult);
							imageLists.add(getImageResult);
						} 
						System.out.println("images解析结果:"
								+ imageLists.toString());
						// Posted only after at least one entry was added, which lets the handler
						// read imageLists.get(0) without checking size.
						mhandler.sendEmptyMessage(GET_IMAGES_SUCCESS);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("请求错误:" + error.toString());
						mhandler.sendEmptyMessage(GET_IMAGES_FAIL);
					}
				});
		requestQueue.add(request);
	}

	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_IMAGES_SUCCESS:
				setCoverData(imageLists.get(0));
				mAdapter.notifyDataSetChanged();
				scrollView.smoothScrollTo(0, 0);
				break;
			case GET_IMAGES_FAIL:
				showToast("获取数据失败，请检查网络连接!");
				break;
			case GET_IMAGESNULL_FAIL:
				showToast("照片墙没有数据!");
				break;
			case TO_LOGIN:
				showToast("请先登录！");
				break;
			case ISLIKE_SUCCESS:
				coverLikeNum.setText("" + coverLikes);
				coverHeart.setImageResource(R.drawable.icon_heart_2);
				showToast("点赞成功！");
				// The like reply carries only the new count, so the list is loaded again to bring
				// every entry's like state up to date.
				new Thread(new Runnable() {			
					@Override
					public void run() {
						getImages();
					}
				}).start();
				break;
			case ISLIKE_FAIL:
				// Only the ISLIKE_FAIL branch of isLike puts the parsed IsLikeResult in obj; the
				// other like codes carry no object.
				IsLikeResult result = (IsLikeResult)msg.obj;
				showToast(result.getMessage().getContent());
				break;
			case ISLIKE_INTENT_FAIL:
				showToast("点赞失败，请检查网络连接！");
				break;
			case ISLIKE_LIKED:
				showToast("已点赞!");
				break;
			// Both upload codes and this network code carry a ready-made message String in obj.
			case MSG_NETWORK_ERROR:
				showToast((String)msg.obj);
				break;
			case MSG_UPLOAD_SUCCESS:
				showToast((String)msg.obj);
				break;
			case MSG_UPLOAD_FAILED:
				showToast((String)msg.obj);
				break;
			}
		}

	};

	/**
	 * Sends a like for the current cover's coverId; isLike must therefore run after setCoverData
	 * has set coverId.
	 */
	private void isLike() {
		String phone = (String) SharedPreferencesUtils.getParam(
				TravelPhotoActivity.this, "phone", "");
		if (phone != null && !phone.equals("")) {
			String url = "http://tourshop.example:8000/app/api/photewall/like.jhtml?"
					+ "unionId=" + phone + "&id=" + coverId;
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							System.out.println("请求结果:" + response);
							Gson gson = new Gson();
							likeResult = gson.fromJson(response,
									IsLikeResult.class);
							// A "success" type with likedSuccess false means the server accepted
							// the request but counted no new like, which is shown as already
							// liked; any other type is passed on with the result so its message
							// text can be shown.
							if (likeResult.getMessage().getType()
									.equals("success")) {
								if (likeResult.getLikedSuccess()) {
									coverLikes = likeResult.getLikes();
									mhandler.sendEmptyMessage(ISLIKE_SUCCESS);
								} else {
									mhandler.sendEmptyMessage(ISLIKE_LIKED);
								}

							}else
							{
								Message msg = new Message();
								msg.obj = likeResult;
								msg.what = ISLIKE_FAIL;
								mhandler.sendMessage(msg);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("请求错误:" + error.toString());
							mhandler.sendEmptyMessage(ISLIKE_INTENT_FAIL);
						}
					});
			requestQueue.add(request);
		} else {
			mhandler.sendEmptyMessage(TO_LOGIN);
			return;
		}
	}

	/**
	 * Colours the first four characters of the text and sets their size to 30 pixels; the text
	 * must be at least four characters long, otherwise setSpan throws.
	 */
	private void setTextColor(TextView target) {
		ColorStateList csl = null;
		SpannableStringBuilder style = new SpannableStringBuilder(target
				.getText().toString());
		csl = ColorStateList.valueOf((getResources()
				.getColor(R.color.tab_font_sel_color)));

		style.setSpan(new TextAppearanceSpan(null, 0, 30, csl, null), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		target.setText(style);
	}

	protected void onResume() {
		super.onResume();
		System.out.println("*****onResume******");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the album or the viewer clears the shared selection and reloads, so a
		// photo just uploaded can show without restarting the activity.
		Bimp.tempSelectBitmapHB.clear();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getImages();
			}
		}).start();
		
		System.out.println("*****onRestart******");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			Intent intent = new Intent();
			// Gives the caller the cover author's nickname, which is null until a list with a
			// cover author has loaded.
			intent.putExtra("nickName", coverNickName);
			setResult(RESULT_OK, intent);
			TravelPhotoActivity.this.finish();
			break;

		case R.id.btn_camera:
			Bimp.HBture = true;
			Bimp.tempSelectBitmapHB.clear();
			Intent intent1 = new Intent(mActivity, AlbumActivity.class);
			intent1.putExtra("type", "other");
			// 8 must match the case in onActivityResult, or the selected photos are never
			// uploaded.
			intent1.putExtra("requestCode", 8);
			startActivityForResult(intent1, 8);
			break;
		case R.id.cover_heart:
			String phone = (String) SharedPreferencesUtils.getParam(
					TravelPhotoActivity.this, "phone", "");
			if (phone != null && !phone.equals("")) {
				// The local flag is checked first so that a like already known here makes no
				// network call.
				if (Boolean.TRUE.equals(coverLiked)) {
					showToast("已点赞!");
					return;
				}else
				isLike();
			} else {
				mhandler.sendEmptyMessage(TO_LOGIN);
				return;
			}

			break;
		case R.id.iv_nearby_photo:
			Intent intent2 = new Intent();
			Bundle bundle = new Bundle();
			// The whole list goes to the viewer; the "cover" tag tells it the cover was tapped, as
			// opposed to "show" plus a position for grid taps.
			bundle.putSerializable("imageLists", imageLists);
			bundle.putString("tag", "cover");
			intent2.putExtras(bundle);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2.setClass(mActivity, ShowPhotoActivity.class);
			startActivity(intent2);
			break;
		}

	}

	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 上传相册中选中的图片
		switch (requestCode) {
		// Only a RESULT_OK reply starts an upload; a cancelled album leaves nothing sent.
		case 8:
			if (resultCode == RESULT_OK) {
				new Thread(new Runnable() {
		            @Override
		            public void run() {
		            	saveInfo(data);
		            }
				}).start();
			}
			break;
		
		}
	}

	private void saveInfo(Intent data) {
		@SuppressWarnings("unchecked")
		final ArrayList<String> imagePaths=(ArrayList<String>)data.getSerializableExtra("imagePaths");
        content = (String)data.getSerializableExtra("content");
        unionId =(String)SharedPreferencesUtils.getParam(this, "phone","test_user");
        if(unionId==null)
        	unionId="test_user";
        images = "";
        // Joins the paths with commas and none after the last, so ["a.jpg","b.jpg"] gives
        // "a.jpg,b.jpg" and an empty list gives "".
        for(int i=0;i<imagePaths.size();i++){
        	String path = imagePaths.get(i);
        	if(i!=(imagePaths.size()-1))
        		images = images+path+",";
        	else
        		images = images+path;
        }
        
        StringRequest request = new StringRequest(Request.Method.POST,"http://tourshop.example:8000/app/api/photewall/save.jhtml",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						SendResult result =  new Gson().fromJson(response, SendResult.class);
						// The upload succeeds only when the reply's message type is "success";
						// otherwise the server's message content is added to the failure toast.
						if(result.getMessage().getType().equals("success")){
							Message msg = new Message();
							msg.obj = "上传成功！请等待审核！";
							msg.what = MSG_UPLOAD_SUCCESS;
							mhandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.obj = "上传失败！"+result.getMessage().getContent();
							msg.what = MSG_UPLOAD_FAILED;
							mhandler.sendMessage(msg);
						}
						
					}
				},new Response.ErrorListener(){

					@Override
					public void onErrorResponse(VolleyError error) {
						Message msg = new Message();
						msg.obj = "上传失败！请检查网络连接！";
						msg.what = MSG_NETWORK_ERROR;
						mhandler.sendMessage(msg);
					}
				}){
		     @Override
		     protected Map<String, String> getParams() {
		         Map<String, String> params = new HashMap<String, String>();
		         params.put("openId", unionId);
		         params.put("title", "nothing");
		         params.put("content", content);
		         params.put("images", images);
		         params.put("platform", "app");
		         params.put("address","");
		         return params;
		     }
		 };
		 requestQueue.add(request);
	}
	/**
	 * Makes sure the folder exists and returns a path made from the number, so 123 gives
	 * ".../JDZSpecialMAPP/images/123random.jpg"; the result is also kept in imagepath.
	 */
	private String getPhotopath(long l) {
		String Path = Environment
				.getExternalStorageDirectory() + "/JDZSpecialMAPP/images/";
		File file = new File(Path);
		file.mkdirs();// 创建文件夹
		imagepath =l
				+ "random.jpg";
		imagepath = Path + imagepath;
		return imagepath;
	}

	private Bitmap getBitmapFromUrl(String path, double X, double Y) {
		Bitmap resizeBitmap, bitmap;
		BitmapFactory.Options bOptions = new BitmapFactory.Options();
		bOptions.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path);
		bOptions.inJustDecodeBounds = false;
		int bitmapX = bitmap.getWidth();
		int bitmapY = bitmap.getHeight();
		Matrix m = new Matrix();
		float sX = 1f, sY = 1f;
		// A portrait or square source is scaled to X by Y and a landscape one to Y by X. For
		// example, with X=100 and Y=200, a 200×400 image scales by 0.5 and 0.5 to 100×200, while a
		// 400×200 image also scales by 0.5 and 0.5, to 200×100.
		if (bitmapX <= bitmapY) {
			sX = (float) (X / bitmapX);
			sY = (float) (Y / bitmapY);
		} else {
			sX = (float) (Y / bitmapX);
			sY = (float) (X / bitmapY);
		}
		m.postScale(sX, sY); // 长和宽放大缩小的比例
		resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapX, bitmapY, m,
				true);
		// The source bitmap is recycled after the scaled copy is made, so callers must use only
		// the returned bitmap.
		bitmap.recycle();
		return resizeBitmap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("imageLists", imageLists);
		// position is the grid index, which is also the index into imageLists because the adapter
		// shows that same list.
		bundle.putInt("position", position);
		bundle.putString("tag", "show");
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(mActivity, ShowPhotoActivity.class);
		startActivity(intent);
	}

	@Override
	public void onTrimMemory(int level) {
		// Only the three running-state trim levels are handled; at those levels the image loader's
		// memory cache and the selected-bitmap list are emptied and the grid images are decoded
		// again when needed.
		if ((level == TRIM_MEMORY_RUNNING_LOW)||(level == TRIM_MEMORY_RUNNING_CRITICAL)||(level == TRIM_MEMORY_RUNNING_MODERATE)) {
			ImageLoader.getInstance().clearMemoryCache();
			Bimp.tempSelectBitmapHB.clear();
			Log.d("Test", "Tag="+Tag+",level="+level);
		}
		super.onTrimMemory(level);
	}
}

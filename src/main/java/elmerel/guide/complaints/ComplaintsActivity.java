/*
 * Collects a complaint or inquiry (text, phone, name and up to four picked images or videos) and
 * submits it in two stages. On submit, the form is checked, then one thread per picked item posts
 * that file to an upload server. Each answer, success or failure, takes the next number from a
 * shared counter, and the answer that takes the count equal to the item count triggers the join
 * step. The main-thread handler then joins the returned URLs and starts the text request, whose
 * result swaps the form for a success or a fail screen. The isCan flag blocks a second submit
 * until a failure re-enables it.
 */
package elmerel.guide.complaints;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.UploadImageResult;
import elmerel.guide.oversee.VedioPlayActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.GalleryActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.StringUtil;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShowProgress;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉&咨询
 */
public class ComplaintsActivity extends ActivityEx implements OnClickListener {
	/**
	 * Message codes posted by the upload threads to myhandle; the SUCCEED and FAIL codes only log,
	 * and FINISH starts the text stage.
	 */
	public static final int MSG_MESSAGE_SUCCEED = 100;// 单张图片上传成功
	public static final int MSG_MESSAGE_FAIL = 101;// 单张图片上传失败
	public static final int MSG_MESSAGE_FINISH = 102;// 图片上传结束
	/**
	 * Outcomes of the text request: SUCCESS follows a "success" type, FAIL follows a Volley error,
	 * and FAIL0 follows any other type or a body that is not JSON.
	 */
	public static final int GOT_wenzi_SUCCESS = 105;
	public static final int GOT_wenzi_FAIL = 106;
	public static final int GOT_wenzi_FAIL0 = 107;// 返回失败，重新提交
	private GridView gv_randoms;
	private GridAdapter adapter;
	private LinearLayout btnReturn; // 返回
	private TextView tv_title;
	private EditText et_complain_content;// 内容
	private EditText et_complain_tel;// 电话
	private EditText et_complain_name;// 姓名

	private Button btn_complain_commit;// 提交
	private Button btn_complain_fail;

	private LinearLayout ll_complain_content;// 内容主体
	private LinearLayout ll_complain_success;// 成功界面
	private LinearLayout ll_complain_fail;// 失败界面

	private Activity mActivity;
	/**
	 * Synchronized because each upload thread appends its returned URL here concurrently; the
	 * order is whichever upload answers first.
	 */
	private List<String> imagePaths = Collections.synchronizedList(new ArrayList<String>()); // 图片路径
	/**
	 * Cleared when a submit starts and set back only by the network-error and fail cases, so after
	 * a success the form cannot be sent again.
	 */
	private boolean isCan = true;
	private UploadImageResult uploadImageResult;
	/**
	 * Answer counter for the current batch, reset to 1 per submit; takeIndex hands out 1, 2, 3 and
	 * so on.
	 */
	private int UpdateIndex = 1;

	String images = "";
	private String content = "";// 投诉内容
	private String tel = "";// 电话
	private String name = "";// 姓名

	// 投递成功
	private final int GETSUCESS = 10;
	private final int GETFAIL = 11;
	private final int NETERROR = 12;// 网络不佳

	/**
	 * Created on the main thread while the activity is built, so it runs on the main looper, and
	 * the upload and Volley threads route every screen change through it.
	 */
	private Handler myhandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSUCESS:
				// Only marks the result for the caller; the screen is left as it is.
				mActivity.setResult(RESULT_OK);
				break;
			case GETFAIL:

				break;
			case NETERROR:// 网络不佳
				// Same handling as the fail cases: re-enable submit, close the progress dialog and
				// show the fail panel with its retry button.
				isCan = true;
				ShowProgress.closeProgressDialog();
				ll_complain_content.setVisibility(View.GONE);
				ll_complain_fail.setVisibility(View.VISIBLE);
				break;

			case MSG_MESSAGE_SUCCEED:
				// The upload thread has counted this answer (takeIndex), as it does a failure, so a
				// failed image still lets the batch reach MSG_MESSAGE_FINISH.
				int index1 = getModifyIndex();// 获取当前的下标
				Log.d("Test", "index1=" + index1);
				break;
			case MSG_MESSAGE_FAIL:
				int index2 = getModifyIndex();// 获取当前的下标
				Log.d("Test", "index=" + index2);
				break;
			case MSG_MESSAGE_FINISH:
				// Joins the uploaded URLs with commas, e.g. ["a","b","c"] gives "a,b,c"; if every
				// upload failed the list is empty and the text is sent with "".
				images = "";
				for (int i2 = 0; i2 < imagePaths.size(); i2++) {
					String image = imagePaths.get(i2);
					if (i2 != imagePaths.size() - 1) {
						images += image + ",";
					} else {
						images += image;
					}
				}
				Up(images);
				break;
			case GOT_wenzi_SUCCESS:
			{
				ShowProgress.closeProgressDialog();
				ll_complain_content.setVisibility(View.GONE);
				ll_complain_success.setVisibility(View.VISIBLE);
			}
				break;
			case GOT_wenzi_FAIL:{
				// Re-enabling submit here lets the fail panel's button run commitData again from
				// the top, uploading the picked items once more.
				isCan = true;
				ShowProgress.closeProgressDialog();
				ll_complain_content.setVisibility(View.GONE);
				ll_complain_fail.setVisibility(View.VISIBLE);
			}
				break;
			case GOT_wenzi_FAIL0:{
				isCan = true;
				ShowProgress.closeProgressDialog();
				ll_complain_content.setVisibility(View.GONE);
				ll_complain_fail.setVisibility(View.VISIBLE);
			}
				break;

			default:
				break;
			}
		}
	};

	public Handler getMyhandle() {
		return myhandle;
	}

	/**
	 * Upload and Volley callbacks read the field when they send, so a handler set here receives
	 * every later message.
	 */
	public void setMyhandle(Handler myhandle) {
		this.myhandle = myhandle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		ExitApplication.getInstance().addActivity(this);
		mActivity = this;

		// Resets the shared static selection state so the grid starts empty with its load counter
		// at zero.
		Bimp.HBture = true;
		Bimp.tempSelectBitmapHB = new ArrayList<>();
		Bimp.tempSelectBitmapInfo = new ArrayList<>();
		Bimp.max = 0;
		initView();
	}

	protected void onResume() {
		super.onResume();
		// Redraws the grid from the shared Bimp list each time the screen returns, e.g. after the
		// album screen.
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("投诉＆咨询");

		ll_complain_content=(LinearLayout) findViewById(R.id.ll_complain_content);
		ll_complain_success=(LinearLayout) findViewById(R.id.ll_complain_success);
		ll_complain_fail=(LinearLayout) findViewById(R.id.ll_complain_fail);
		
		btn_complain_commit=(Button) findViewById(R.id.btn_complain_commit);
		btn_complain_fail=(Button) findViewById(R.id.btn_complain_fail);
		// 添加图片操作
		gv_randoms = (GridView) findViewById(R.id.gv_randoms);
		gv_randoms.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts the background counter loop in loading, which posts refreshes back to the
		// adapter's handler.
		adapter.update();
		gv_randoms.setAdapter(adapter);
		
		et_complain_content=(EditText) findViewById(R.id.et_complain_content);
		InputFilter emojiFilter = new InputFilter() {
	        // Matches characters in the two surrogate ranges and the U+2600 to U+27FF symbol
	        // block.
	        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	        @Override
	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	            Matcher matcher = emoji.matcher(source);
	            if (matcher.find()) {
	                // Returning "" drops the whole inserted chunk, so pasting "hi" plus one emoji
	                // inserts nothing at all.
	                return "";
	            }
	            return source;
	        }
	    };
	    et_complain_content.setFilters(new InputFilter[] { emojiFilter });
		
		et_complain_tel=(EditText) findViewById(R.id.et_complain_tel);
		et_complain_name=(EditText) findViewById(R.id.et_complain_name);
		
		btn_complain_commit.setOnClickListener(this);
		btn_complain_fail.setOnClickListener(this);
		// 点击图片
		gv_randoms.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position equal to the list size is the trailing add tile, e.g. with two
				// picks the third tile (position 2) opens the album with request code 10.
				if (position == Bimp.tempSelectBitmapHB.size()) {
					Intent i = new Intent(mActivity, AlbumActivity.class);
					i.putExtra("type", "other");
					i.putExtra("requestCode", 10);
					startActivityForResult(i, 10);
					
				} else {
					
					String path=Bimp.tempSelectBitmapHB.get(position).imagePath;
					
					// Paths containing .mp4 or .3gp open the video player; every other path opens
					// the gallery at the tapped index.
					if (path.contains(".mp4")||path.contains(".3gp")) {//视频
						Intent intent = new Intent(mActivity,
								VedioPlayActivity.class);
						intent.putExtra("path", path);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mActivity,
								GalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", position);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Feeds the picker grid straight from the static Bimp.tempSelectBitmapHB list rather than from
	 * its own copy, so every change to that list shows after notifyDataSetChanged.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One tile per pick plus an add tile, capped at four: 3 picks give 4 tiles including
			// the add tile, 4 picks give 4 tiles and no add tile.
			if (Bimp.tempSelectBitmapHB.size() == 4) {
				return 4;
			}
			return (Bimp.tempSelectBitmapHB.size() + 1);
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The last position beyond the picks shows the add icon; earlier positions show the
			// picked bitmap.
			if (position == Bimp.tempSelectBitmapHB.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.complaint_add));
				if (position == 4) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmapHB.get(
						position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Bound to the main thread when the adapter is built, so the loading thread can request
		 * redraws through it.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * The thread advances Bimp.max one step per pass until it equals the pick count, posting a
		 * refresh each step and once more at the end; with max 0 and three picks it posts four
		 * refreshes.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmapHB.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;

		case R.id.btn_complain_commit:
		// The fail panel's button resubmits through the same path as the main submit button.
		case R.id.btn_complain_fail:
			commitData(v);// 提交内容
			break;
		}

	}

	/**
	 * 提交内容
	 */
	private void commitData(final View v) {
		// 防止重复点击
		if (!Utils.CanClick(v))
			return;
		// Blocks a second submit while a batch or text request is in flight.
		if (!isCan)
			return;
		
		content = et_complain_content.getText().toString().trim();// 投诉内容
		tel = et_complain_tel.getText().toString().trim();
		name = et_complain_name.getText().toString().trim();

		// isEmpty returns true only when the input passes; a false result has already shown the
		// prompt.
		if (!isEmpty(v, content, tel)) {
			return;
		}

		// Set before any thread starts so taps during the upload are ignored.
		isCan = false;
		ShowProgress.showProgressDialog("提交中...", mActivity);
		// 上传图片

		if (Bimp.tempSelectBitmapHB != null
				& Bimp.tempSelectBitmapHB.size() > 0) {

			imagePaths.clear();
			// Restarts the answer counter at 1 so that the nth answer of this batch matches the
			// pick count.
			ModifyIndex(1);
			Log.d("Test", "tempSelectBitmapHB=" + Bimp.tempSelectBitmapHB.size());

			// Starts one thread per pick, all at once; their answers can arrive in any order,
			// which is why the shared counter, not the loop index, decides when the batch is done.
			for (int index = 0; index < Bimp.tempSelectBitmapHB.size(); index++) {
				final String path = Bimp.tempSelectBitmapHB.get(index).imagePath;// 当前需要上传的

				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.d("Test", "path="+path);
							postForm(path);
					}
				}).start();
			}
		} else {
			// With no picks the text request goes out directly with an empty image list.
			Up("");
		}

	}

	// 判空处理
	private boolean isEmpty(View v, String cont, String phone) {
		// Content must be non-blank after trimming; otherwise the content prompt is shown.
		if (!TextUtils.isEmpty(cont)) {
		} else {
			et_complain_content.requestFocus();// 获取焦点;
			showDialog(v, "content");
			return false;
		}

		// The phone must be non-empty and pass StringUtil.isMobile; otherwise the phone prompt is
		// shown.
		if (!TextUtils.isEmpty(phone) && StringUtil.isMobile(phone)) {
		} else {
			et_complain_content.requestFocus();// 获取焦点;
			showDialog(v, "tel");
			return false;
		}

		return true;
	}

	// 弹出提示
	private void showDialog(View v, String msg) {
		// 创建PopupWindow对象，指定宽度和高度
		// 显示界面
		LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
		View subView = mLayoutInflater.inflate(R.layout.prompt, null);

		TextView tv_prompt_text = (TextView) subView
				.findViewById(R.id.tv_prompt_text);
		if (msg.equals("content")) {// 内容
			tv_prompt_text.setText("请填写内容");
		} else if (msg.equals("tel")) {// 联系方式
			tv_prompt_text.setText("请正确填写电话");
		}

		// The popup wraps its content and shows centered over the tapped view; keys other than
		// "content" and "tel" leave the layout's own text.
		PopupWindow ppw = new PopupWindow(subView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 获取焦点
		ppw.setFocusable(true);

		// 设置允许在外点击消失
		ppw.setBackgroundDrawable(new BitmapDrawable());
		// 显示
		ppw.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Synchronized on the activity like takeIndex, so a reset never interleaves with an increment.
	 */
	public synchronized void ModifyIndex(int index) {
		UpdateIndex = index;
	}

	public synchronized int getModifyIndex() {
		return UpdateIndex;
	}

	// each upload thread takes the next answer number, so two replies never read the same one
	public synchronized int takeIndex() {
		// Returns the old value before incrementing: with three picks the answers get 1, 2 and 3,
		// and only the one that gets 3 sends FINISH.
		return UpdateIndex++;
	}

	/**
	 * post方式上传图片
	 */
	private void postForm(String url) {
		// The parameter holds a local file path, not a web address; the server's answer for it
		// counts once toward the batch.
		HttpPost httppost = null;
		HttpClient httpclient = null;
		MultipartEntity mpEntity = null;
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("fileType", "image");
			paramMap.put("ftype", "cover");
			paramMap.put("adId", "");
			paramMap.put("commercialTenant", "999999999");
			paramMap.put("category", "000000000");
			// 上传地址
			httppost = new HttpPost("http://upload.example:8000/app/api/file/upload.jhtml");
			httpclient = new DefaultHttpClient();

			mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);

			// The map always holds five entries here, so all five text parts are added before the
			// file.
			if (!paramMap.isEmpty()) {

				mpEntity.addPart("fileType",
						new StringBody(paramMap.get("fileType"), Charset.forName("UTF-8")));
				mpEntity.addPart("ftype",
						new StringBody(paramMap.get("ftype"), Charset.forName("UTF-8")));
				mpEntity.addPart("adId",
						new StringBody(paramMap.get("adId"), Charset.forName("UTF-8")));
				mpEntity.addPart("commercialTenant",
						new StringBody(paramMap.get("commercialTenant"), Charset.forName("UTF-8")));
				mpEntity.addPart("category",
						new StringBody(paramMap.get("category"), Charset.forName("UTF-8")));
			}
			File file = new File(url);
			// A missing file still sends the request, just without a file part, and the server's
			// answer is counted like any other.
			if (file.exists()) {
				mpEntity.addPart("file", new FileBody(file));
			}
			httppost.setEntity(mpEntity);
			// Blocking call, which is why postForm runs only on the per-pick threads.
			HttpResponse resp = httpclient.execute(httppost);
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = resp.getEntity();
				if (resEntity != null) {
					InputStream inputStream = resEntity.getContent();

					BufferedReader read = new BufferedReader(new InputStreamReader(inputStream));
					String line = "";

					// Each response line is parsed as a separate JSON result and counts as one
					// answer.
					while ((line = read.readLine()) != null) {
						Gson gson = new Gson();
						UploadImageResult uploadImageResult = gson.fromJson(line, UploadImageResult.class);
						Log.d("Test", "tempLine=" + line);
						// A success adds the returned URL before counting, so the URL is already
						// in the list when FINISH is handled.
						if (uploadImageResult.getMessage().getType().equals("success")) {
							String lastpath = uploadImageResult.getUrl();
							imagePaths.add(lastpath);
							Log.d("Test", "getModifyIndex=" + getModifyIndex());
							if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
								Message message = new Message();
								message.what = MSG_MESSAGE_FINISH;
								myhandle.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = MSG_MESSAGE_SUCCEED;
								myhandle.sendMessage(message);
							}
						} else {
							if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
								Message message = new Message();
								message.what = MSG_MESSAGE_FINISH;
								myhandle.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = MSG_MESSAGE_FAIL;
								myhandle.sendMessage(message);
							}
						}
					}
				}
			} else {
				// A non-200 status counts as a failed answer, and it can still be the last one
				// that finishes the batch.
				if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
					Message message = new Message();
					message.what = MSG_MESSAGE_FINISH;
					myhandle.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = MSG_MESSAGE_FAIL;
					myhandle.sendMessage(message);
				}
			}
			// Ends the request once the body has been read so the connection is not held.
			httppost.abort();
		} catch (ClientProtocolException e) {
			// A failed upload counts as answered too, so the last one still finishes the batch.
			e.printStackTrace();
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) myhandle.sendEmptyMessage(MSG_MESSAGE_FINISH);
		} catch (IOException e) {
			e.printStackTrace();
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) myhandle.sendEmptyMessage(MSG_MESSAGE_FINISH);
		} catch (Exception e) {
			// This also catches a Gson parse error or a missing message in the result, so a bad
			// body still counts toward the batch.
			e.printStackTrace();
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) myhandle.sendEmptyMessage(MSG_MESSAGE_FINISH);
		}
	}

	// 上传投诉信息
	public void Up(final String images) {
			// Runs the text request off the main thread; its outcome comes back through myhandle.
			new Thread() {
				public void run() {
					super.run();
					UpLoadWenZi(images);// 投诉文字
				}
			}.start();
	}

	/**
	 * 上传文字
	 */
	protected void UpLoadWenZi(String images) {
		// Overwrites the fields with encoded text; a retry re-reads the raw EditText values in
		// commitData, so text is not encoded twice.
		name = EncodeUrl.getInstance().Encode(name);
		content = EncodeUrl.getInstance().Encode(content);
		// All four values travel in the URL built by Constants.getComplain; the POST has no body
		// of its own.
		String url = Constants.getComplain(name,content, images, tel);
		LogUtil.e("投诉url=" + url);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("Test", "response="+response);
				try {
					// Only the top-level "type" field is read.
					JSONObject responseJSON = new JSONObject(response);
					String type=responseJSON.getString("type");
					// A "success" type shows the success screen and any other type shows the fail
					// screen. A body that is not JSON also shows the fail screen.
					if (type.equals("success")) {
						Message message = new Message();
						message.obj = response;
						message.what = GOT_wenzi_SUCCESS;
						myhandle.sendMessage(message);
					}else{
						Message msg=new Message();
						msg.what=GOT_wenzi_FAIL0;
						myhandle.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myhandle.sendEmptyMessage(GOT_wenzi_FAIL0);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("Test", "Tag="+this.getClass().getSimpleName()+"error="+error.toString());
				// Any Volley error, including a timeout after the retry, shows the fail panel.
				Message message = new Message();
				message.what = GOT_wenzi_FAIL;
				myhandle.sendMessage(message);
			}
		});
		// 5000 ms first timeout and one retry; with multiplier 1 Volley adds the timeout to
		// itself, so the retry waits 10000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
		RequestManager.getRequestQueue().add(stringRequest);
		return;
	}
}

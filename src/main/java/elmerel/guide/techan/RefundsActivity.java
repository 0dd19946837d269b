/*
 * Runs the return-request screen: the user writes a reason, may attach up to three images or
 * videos, and submits them against the order passed in the intent. Submission first uploads each
 * attachment on its own thread through postForm, which counts finished uploads with the
 * synchronized UpdateIndex counter and collects returned URLs in imagePaths. When the counter
 * reaches the attachment count, myhandle joins the URLs and calls Up, which posts the reason,
 * order number and URLs with Volley. The outcome returns to myhandle as a message code, which
 * closes the progress dialog and shows a success or failure prompt. The attachment list lives in
 * the static Bimp.tempSelectBitmapHB, which onCreate resets and the grid adapter, click handlers
 * and uploads all read.
 */
package elmerel.guide.techan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.OrderDetailTrcBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.UploadImageResult;
import elmerel.guide.oversee.VedioPlayActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.GalleryActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.ShowProgress;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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

public class RefundsActivity extends ActivityEx implements View.OnClickListener {

	private TextView title;
	private EditText et_refunds_content;// 退货内容
	private TextView tv_refunds_count;// 字数
	private EditText et_refunds_money;// 退款金额
	private TextView tv_refunds_return;// 可退金额
	private TextView tv_refunds_certificates;// 上传凭证
	private GridView gv_randoms;// 上传凭证列表
	private RelativeLayout rl_refunds_pic;// 添加凭证
	private Button btn_refunds_commit; // 提交

	private LinearLayout btnRetun;// 返回键
	private Activity mActivity;
	/**
	 * Cleared when a submission starts and set back to true by the network and submission failure
	 * messages; it stays false after a success.
	 */
	private boolean isCan = true;
	
	/**
	 * Trimmed reason captured on commit; getParams reads it later, when Volley builds the request
	 * body.
	 */
	private String content = "";
	private String username = "";
	/**
	 * Order passed as the "bean" extra; its amount is shown as the refundable sum and its sn is
	 * sent as the order number.
	 */
	private OrderDetailTrcBean result = null;

	/** 获取成功 */
	private final int GETSUCESS = 10;
	/** 获取失败 */
	private final int GETFAIL = 11;
	/** 网络出错 */
	private final int NETERROR = 12;

	public Handler getMyhandle() {
		return myhandle;
	}

	public void setMyhandle(Handler myhandle) {
		this.myhandle = myhandle;
	}

	private UploadImageResult uploadImageResult;
	/**
	 * 1-based count of finished uploads, reset to 1 on each submit and advanced only through
	 * takeIndex, so concurrent upload threads never hand out the same value.
	 */
	private int UpdateIndex = 1;
	/**
	 * Comma-joined URLs of the uploaded images, rebuilt when all uploads finish.
	 */
	String images = "";

	/**
	 * Server URLs in the order uploads completed, which need not match the selection order.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();

	private GridAdapter adapter;

	/**
	 * Created with the activity on the main thread, so every message from upload threads and
	 * Volley callbacks is handled there and may touch views. The switch covers the GET codes; the
	 * if chain below covers upload and submission codes.
	 */
	private Handler myhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETSUCESS:
				mActivity.setResult(RESULT_OK);
				break;
			case GETFAIL:

				break;
			case NETERROR:
				isCan = true;
				ShowProgress.closeProgressDialog();
				break;

			}
			// 单张图片上传成功
			if (msg.what == MSG_MESSAGE_SUCCEED) {
				// The index is only logged; no view is updated per image.
				int index = getModifyIndex();
				Log.d("Test", "index1=" + index);
			}
			// 失败
			if (msg.what == MSG_MESSAGE_FAIL) {
				int index = getModifyIndex();
				Log.d("Test", "index=" + index);
			}
			// 上传全部完成
			else if (msg.what == MSG_MESSAGE_FINISH) {
				// Example: ["a", "b"] gives "a,b"; an empty list gives "", which Up still submits.
				images = "";
				for (int i = 0; i < imagePaths.size(); i++) {
					String line = imagePaths.get(i);
					if (i == imagePaths.size() - 1) {
						images = images + line;
					} else {
						images = images + line + ",";
					}
				}
				Up(images);// 所有的图片地址
			}
			// 退货文字成功
			else if (msg.what == GOT_wenzi_SUCCESS) {
				// isCan is not reset here, because confirming the success prompt closes the
				// activity.
				ShowProgress.closeProgressDialog();
				showPrompt("success");
			}
			// 退货失败
			else if (msg.what == GOT_wenzi_FAIL) {
				isCan = true;
				ShowProgress.closeProgressDialog();
				showPrompt("fail");
			} else if (msg.what == GOT_wenzi_FAIL0) {
				isCan = true;
				ShowProgress.closeProgressDialog();
				showPrompt("fail");
			}
		}

	};
	/**
	 * Message codes posted by postForm for each upload outcome and by the Volley callbacks for the
	 * final submission.
	 */
	public static final int MSG_MESSAGE_FAIL = 101;
	public static final int MSG_MESSAGE_SUCCEED = 100;// 单张图片上传成功
	public static final int MSG_MESSAGE_FINISH = 102;// 上传全部图片完成

	public static final int GOT_wenzi_SUCCESS = 105;
	public static final int GOT_wenzi_FAIL = 106;
	public static final int GOT_wenzi_FAIL0 = 107;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refunds);
		ExitApplication.getInstance().addActivity(this);// add activity
		mActivity = this;
		// Replaces the static selection lists with empty ones, so the grid and the submission
		// start with no attachments each time the screen is created.
		Bimp.HBture = true;
		Bimp.tempSelectBitmapHB = new ArrayList<>();
		Bimp.tempSelectBitmapInfo = new ArrayList<>();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid so it reflects any change to Bimp.tempSelectBitmapHB made while
		// another screen was in front.
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		// Phone number saved under "phone", sent as the username; it defaults to "" when none is
		// stored.
		username = (String) SharedPreferencesUtils.getParam(mActivity, "phone",
				"");
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("退货申请");

		et_refunds_content = (EditText) findViewById(R.id.et_refunds_content);
		et_refunds_content.addTextChangedListener(new EditChangedListener());
		et_refunds_money = (EditText) findViewById(R.id.et_refunds_money);
		// Numeric keyboard with a decimal point; the amount typed here is read on commit but not
		// sent.
		et_refunds_money.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		tv_refunds_count = (TextView) findViewById(R.id.tv_refunds_count);
		tv_refunds_return = (TextView) findViewById(R.id.tv_refunds_return);
		tv_refunds_certificates = (TextView) findViewById(R.id.tv_refunds_certificates);
		rl_refunds_pic = (RelativeLayout) findViewById(R.id.rl_refunds_pic);
		rl_refunds_pic.setOnClickListener(this);
		gv_randoms = (GridView) findViewById(R.id.gv_randoms);
		gv_randoms.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Called before setAdapter to start the refresh thread and to show the certificate hint
		// only while no attachment is selected.
		adapter.update();
		gv_randoms.setAdapter(adapter);
		btn_refunds_commit = (Button) findViewById(R.id.btn_refunds_commit);
		btn_refunds_commit.setOnClickListener(this);
		result = (OrderDetailTrcBean) getIntent().getSerializableExtra("bean");
		// Without a "bean" extra the refundable amount stays at its layout text.
		if (result != null) {
			double refundsAble = result.getAmount();
			tv_refunds_return.setText("¥" + refundsAble);
		}
		gv_randoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell right after the last attachment is the add cell. With 2 attachments,
				// positions 0 and 1 show them and 2 opens the album; with 3, getCount hides the
				// add cell.
				if (position == Bimp.tempSelectBitmapHB.size()) {
					Intent intent = new Intent(mActivity, AlbumActivity.class);
					intent.putExtra("type", "refunds");
					intent.putExtra("requestCode", 10);
					startActivityForResult(intent, 10);
				} else {
					String path = Bimp.tempSelectBitmapHB.get(position).imagePath;
					// Paths containing .mp4 or .3gp open the video player; other paths open the
					// gallery at this index.
					if (path.contains(".mp4") || path.contains(".3gp")) {
						Intent intent = new Intent(mActivity,
								VedioPlayActivity.class);
						intent.putExtra("path", path);
						startActivity(intent);
					} else {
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
	 * 判空
	 * 
	 * @param view
	 * 
	 */
	private boolean isEmpty(View view, String strContent, String strMoney) {
		// 退货原因
		if (TextUtils.isEmpty(strContent)) {
			// Returns true when a reason is present, which lets the submission go ahead; only the
			// reason is checked.
			et_refunds_content.requestFocus();
			showDialog(view, "reason");
			return false;
		}
		return true;
	}

	private void showDialog(View view, String flag) {
		View contentView = LayoutInflater.from(mActivity).inflate(
				R.layout.prompt, null);
		TextView tv_prompt_text = (TextView) contentView
				.findViewById(R.id.tv_prompt_text);
		if (flag.equals("reason")) {
			tv_prompt_text.setText("请填写退货原因");
		} else if (flag.equals("money")) {
			tv_prompt_text.setText("请填写退款金额");
		} else if (flag.equals("count")) {
			tv_prompt_text.setText("已超过规定字数");
		}
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// A background drawable lets the focusable popup close on an outside touch or the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_refunds_commit:// 提交
			content = et_refunds_content.getText().toString().trim();
			String strMoney = et_refunds_money.getText().toString().trim();
			if (isEmpty(v, content, strMoney)) {
				isCan = false;
				ShowProgress.showProgressDialog("提交中...", mActivity);
				// With attachments, one upload thread starts per item; without them, the request
				// is sent at once with an empty URL list.
				boolean b_isUpload = Bimp.tempSelectBitmapHB != null;
				boolean has_img = Bimp.tempSelectBitmapHB.size() > 0;
				if (has_img & b_isUpload) {
					imagePaths.clear();
					// The counter is reset before any thread starts, so the first upload to finish
					// takes 1.
					ModifyIndex(1);
					Log.d("Test", "tempSelectBitmapHB="
							+ Bimp.tempSelectBitmapHB.size());
					for (int j = 0; j < Bimp.tempSelectBitmapHB.size(); j++) {
						// Each thread captures its own path, because the loop variable can't be
						// used inside the Runnable.
						final String path = Bimp.tempSelectBitmapHB.get(j).imagePath;
						new Thread(new Runnable() {
							@Override
							public void run() {
								Log.d("Test", "path=" + path);
								postForm(path);
							}
						}).start();
					}
				} else {
					Up("");
				}
			}
			break;
		case R.id.rl_refunds_pic:// 添加图片
			// Tapping this area does nothing; attachments are added through the grid's add cell.
			break;
		}
	}

	private void showPrompt(String statue) {
		final String type = statue;
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		// The dialog is shown before setContentView so that AlertDialog's own layout, installed on
		// first show, doesn't replace the custom one.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.prompt_commit);
		Window window = dialog.getWindow();
		TextView tv_prompt_refunds = (TextView) window
				.findViewById(R.id.tv_prompt_refunds);
		TextView tv_confirm_refunds = (TextView) window
				.findViewById(R.id.tv_confirm_refunds);
		if (type.equals("success")) {
			tv_prompt_refunds.setText("退货申请提交成功！\n请等待确认...");
		} else if (type.equals("fail")) {
			tv_prompt_refunds.setText("退货申请提交失败！\n请重新提交");
		}
		tv_confirm_refunds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Success closes the screen; failure only dismisses the dialog so the user can
				// submit again.
				if (type.equals("success")) {
					dialog.dismiss();
					mActivity.finish();
				} else if (type.equals("fail")) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Only queues the Volley request from a new thread; the response comes back through Volley
	 * callbacks.
	 */
	public void Up(final String urls) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				UpLoadWenZi(urls);
			}
		}.start();
	}

	/**
	 * 上传文字
	 * 
	 * @param urls
	 */
	protected void UpLoadWenZi(final String urls) {
		// Parameters go in the POST body from getParams, not in the query string.
		String GOT_YIJIAN_URL = "http://tourshop.example:8000/app/api/order/returns.jhtml?";
		String requrl = GOT_YIJIAN_URL;
		LogUtil.e("退货url=" + requrl + "urls=" + urls);
		StringRequest request = new StringRequest(Request.Method.POST, requrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("退货response=" + response);
						JSONObject jsonobject = null;
						try {
							jsonobject = new JSONObject(response);
							// A body that isn't JSON or lacks "type" throws JSONException and is
							// treated like a non-success reply.
							String type = jsonobject.getString("type");
							if (type.equals("success")) {
								Message msg = new Message();
								msg.obj = response;
								msg.what = GOT_wenzi_SUCCESS;
								myhandle.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = GOT_wenzi_FAIL0;
								myhandle.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = GOT_wenzi_FAIL0;
							myhandle.sendMessage(msg);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("Test", "Tag=" + getClass().getSimpleName()
								+ "error=" + error.toString());
						Message msg = new Message();
						msg.what = GOT_wenzi_FAIL;
						myhandle.sendMessage(msg);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Runs when Volley builds the body. result must be non-null by then, and content
				// and username are read at that moment.
				params.put("sn", result.getSn());
				params.put("reason", content);
				params.put("allUrl", urls);
				params.put("username", username);
				LogUtil.e("退货parmas=" + params);
				return params;
			}
		};
		// 5-second timeout, one retry, backoff multiplier 1.0, so the retry also waits 5 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);
	}

	/**
	 * Caps the reason at charMaxNum characters, updates the counter label and warns with a popup
	 * when the cap is exceeded.
	 */
	class EditChangedListener implements TextWatcher {
		private final int charMaxNum = 100; // 限制的最大字数
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence sequence, int start,
				int count, int after) {
			temp = sequence;
		}

		@Override
		public void onTextChanged(CharSequence sequence, int start,
				int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			editStart = et_refunds_content.getSelectionStart();
			editEnd = et_refunds_content.getSelectionEnd();
			// The label shows the length of the sequence captured in beforeTextChanged.
			tv_refunds_count.setText(temp.length() + "");
			if (temp.length() > charMaxNum) {
				showDialog(et_refunds_content, "count");
				// Removes from one before the selection start to the selection end. Example:
				// typing the 101st character with the cursor at 101 deletes index 100 up to 101.
				editable.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// The listener is detached while the text is reset, so setText doesn't call
				// afterTextChanged again.
				et_refunds_content.removeTextChangedListener(this);
				et_refunds_content.setText(editable);
				et_refunds_content.addTextChangedListener(this);
				et_refunds_content.setSelection(tempSelection);
			}
		}
	}

	/**
	 * The three index methods lock on the activity, because every upload thread reads and advances
	 * the same counter.
	 */
	public synchronized void ModifyIndex(int i) {
		UpdateIndex = i;
	}

	public synchronized int getModifyIndex() {
		return UpdateIndex;
	}

	public synchronized int takeIndex() {
		// Returns the value and then increments it. With 3 attachments, the outcomes get 1, 2 and
		// 3, and only the third sends MSG_MESSAGE_FINISH.
		return UpdateIndex++;
	}

	/**
	 * Uploads one file synchronously on the calling thread as a multipart POST with fixed form
	 * fields. For each outcome it advances the counter and posts either a per-item message or the
	 * finish message.
	 */
	private void postForm(final String url) {
		// 文件的类型
		final String fileType = "image";
		// 文件业务类型
		final String ftype = "cover";
		final String adId = "";
		final String commercialTenant = "999999999";// 商户id
		final String category = "000000000";
		Map<String, String> params = new HashMap<String, String>();
		params.put("fileType", fileType);
		params.put("ftype", ftype);
		params.put("adId", adId);
		params.put("commercialTenant", commercialTenant);
		params.put("category", category);
		try {
			HttpPost httpPost = new HttpPost("http://tourshop.example:8000/app/api/file/upload.jhtml");
			HttpClient client = new DefaultHttpClient();
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);
			// 设置上传的参数
			if (!params.isEmpty()) {
				entity.addPart("fileType",
						new StringBody(params.get("fileType"), Charset
								.forName("UTF-8")));
				entity.addPart("ftype", new StringBody(params.get("ftype"),
						Charset.forName("UTF-8")));
				entity.addPart("adId",
						new StringBody(params.get("adId"), Charset
								.forName("UTF-8")));
				entity.addPart("commercialTenant", new StringBody(params
						.get("commercialTenant"), Charset.forName("UTF-8")));
				entity.addPart("category",
						new StringBody(params.get("category"), Charset
								.forName("UTF-8")));
			}
			// 设置文件
			File file = new File(url);
			// A path that doesn't exist is sent without a file part; the form fields are still
			// posted.
			if (file.exists()) {
				FileBody body = new FileBody(file);
				entity.addPart("file", body);
			}
			// 执行
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);

			int resultCode = response.getStatusLine().getStatusCode();
			if (resultCode == HttpStatus.SC_OK) {
				// 获取返回值
				HttpEntity result = response.getEntity();
				InputStream inputstream = null;
				if (result != null) {
					inputstream = result.getContent();
					BufferedReader br = new BufferedReader(
							new InputStreamReader(inputstream));
					String tempLine;
					// Each body line is parsed as its own JSON result; with a one-line body, the
					// counter advances once for this upload.
					while ((tempLine = br.readLine()) != null) {
						Gson gson = new Gson();
						uploadImageResult = gson.fromJson(tempLine,
								UploadImageResult.class);
						Log.d("Test", "tempLine=" + tempLine);

						if (uploadImageResult.getMessage().getType()
								.equals("success")) {
							String path = uploadImageResult.getUrl();
							// Only successful uploads contribute a URL; failed ones still advance
							// the counter, so the finish message can fire with fewer URLs than
							// attachments.
							imagePaths.add(path);

							Log.d("Test", "getModifyIndex=" + getModifyIndex());
							if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
								Message msg = new Message();
								msg.what = MSG_MESSAGE_FINISH;
								myhandle.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MSG_MESSAGE_SUCCEED;
								myhandle.sendMessage(msg);
							}
						} else {
							if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
								Message msg = new Message();
								msg.what = MSG_MESSAGE_FINISH;
								myhandle.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MSG_MESSAGE_FAIL;
								myhandle.sendMessage(msg);
							}
						}
					}
				}
			} else {
				if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
					Message msg = new Message();
					msg.what = MSG_MESSAGE_FINISH;
					myhandle.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_MESSAGE_FAIL;
					myhandle.sendMessage(msg);
				}
			}
			// Releases the connection once the response has been read.
			httpPost.abort();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// In the exception paths the counter still advances, but a message is sent only when
			// this was the last outcome.
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
				Message msg = new Message();
				msg.what = MSG_MESSAGE_FINISH;
				myhandle.sendMessage(msg);
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
				Message msg = new Message();
				msg.what = MSG_MESSAGE_FINISH;
				myhandle.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (takeIndex() == Bimp.tempSelectBitmapHB.size()) {
				Message msg = new Message();
				msg.what = MSG_MESSAGE_FINISH;
				myhandle.sendMessage(msg);
			}

		}

	}

	// 固定list适配器
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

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
			if (Bimp.tempSelectBitmapHB.size() != 0) {
				tv_refunds_certificates.setVisibility(View.GONE);
			} else {
				tv_refunds_certificates.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {
			// 最多3张，未满时多留一格作为添加按钮
			if (Bimp.tempSelectBitmapHB.size() == 3) {
				return 3;
			}
			return (Bimp.tempSelectBitmapHB.size() + 1);
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
			// inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_refunds_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == Bimp.tempSelectBitmapHB.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.complaint_add));
				if (position == 3) {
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
		 * Created on the main thread, so the refresh requests from the loading thread run
		 * notifyDataSetChanged there.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Steps Bimp.max up to the attachment count, sending a refresh message for each step and
		 * one more on reaching it. Example: max 0 with 2 attachments sends three refreshes.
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

}

/*
 * Lets a signed-in user write a rated review of an item, optionally with picked images, and submit
 * it. Tapping send checks login and rating, then either posts the text at once or starts one
 * thread per picked image. Each thread uploads its file as a multipart form and claims a
 * completion number from a synchronized counter. The thread whose number equals the image count
 * posts MSG_MESSAGE_FINISH to the main-thread handler, which joins the collected URLs and submits
 * the review through a Volley request. Picked images live in Bimp's shared static lists, which
 * onCreate resets and the grid adapter reads directly.
 */
package elmerel.guide.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.SendResult;
import elmerel.guide.model.camera.UploadImageResult;
import elmerel.guide.oversee.VedioPlayActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.SharedPreferencesUtils;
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

public class CommentActivity extends Activity implements View.OnClickListener

{

	private GridView gv_randoms;

	private LinearLayout btnReturn;

	private TextView titleString;

	private EditText et_detail;

	private Button btn_send;

	private PopupWindow pop = null;

	private LinearLayout ll_popup;

	private View parentView;

	public static Bitmap bimap = null;

	private TextView cancelText;

	private GridAdapter adapter;

	private Activity mActivity;

	/**
	 * What codes handled by myhandle; GETSUCESS only marks the activity result OK and GETFAIL does
	 * nothing.
	 */
	private final int GETSUCESS = 10;
	private final int GETFAIL = 11;
	private final int NETERROR = 12;

	private RelativeLayout chooseAddr;
	private TextView addrText;

	private SendResult sendResult;

	String imagepath;

	private int mDetailId;

	String unionId;

	private RatingBar ratingbar_comment;

	private TextView tv_name;

	private String name;

	// 百度定位相关
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	/**
	 * Latest fix delivered by MyLocationListener; null until a location arrives.
	 */
	private BDLocation loca;

	/**
	 * Phone number read from preferences when send is tapped, later sent as openId in the review
	 * parameters.
	 */
	private String user;

	/**
	 * Comma-joined upload URLs, rebuilt from scratch on each MSG_MESSAGE_FINISH.
	 */
	String images = "";

	/**
	 * Server URLs of uploaded images; synchronized because several upload threads add to it at
	 * once, and entries appear in completion order, not selection order.
	 */
	private List<String> imagePaths = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Current rating bar value; zero blocks sending, so the user must rate before submitting.
	 */
	private float ratings = 0;

	private UploadImageResult uploadImageResult;

	private int UpdateIndex = 1;// 记录上传图片索引用来做判断，全部上传成功后再上传其他数据

	/**
	 * Blocks repeated submits: cleared when a send starts and set again only on failure paths,
	 * since success finishes the activity.
	 */
	private boolean isCan = true;

	public Handler getMyhandle()
	{
		return myhandle;
	}

	public void setMyhandle(Handler myhandle)
	{
		this.myhandle = myhandle;
	}

	/**
	 * Created with the activity on the main thread, so worker threads post here and all view and
	 * toast work runs on the UI thread.
	 */
	private Handler myhandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
				case GETSUCESS:
					mActivity.setResult(Activity.RESULT_OK);
					break;
				case GETFAIL:

					break;
				case NETERROR:
					isCan = true;
					ShowProgress.closeProgressDialog();
					Toast.makeText(mActivity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				// Intermediate upload results only log the counter; the review is not sent until
				// FINISH arrives.
				case MSG_MESSAGE_SUCCEED:
					int index1 = getModifyIndex();
					Log.d("Test", "index1=" + index1);
					break;
				case MSG_MESSAGE_FAIL:
					int index = getModifyIndex();
					Log.d("Test", "index=" + index);
					break;
				// Joins e.g. [a, b] into "a,b"; failed uploads added no URL, so only successful
				// ones are sent.
				case MSG_MESSAGE_FINISH:
					images = "";
					for (int i = 0; i < imagePaths.size(); i++)
					{
						String path = imagePaths.get(i);
						if (i != imagePaths.size() - 1)
						{
							images += path + ",";
						} else
						{
							images += path;
						}
					}
					Up(images);
					break;
				// The server accepted the review; clearing and finishing end the flow, so isCan is
				// not reset here.
				case GOT_wenzi_SUCCESS:
					et_detail.setText("");
					ShowProgress.closeProgressDialog();
					Toast.makeText(mActivity, "发表评论成功，评审通过后将会正常显示", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case GOT_wenzi_FAIL:
					isCan = true;
					ShowProgress.closeProgressDialog();
					Toast.makeText(mActivity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				// The reply lacked the awaiting-review marker; the typed text is cleared and
				// sending is enabled again.
				case GOT_wenzi_FAIL0:
					isCan = true;
					et_detail.setText("");
					ShowProgress.closeProgressDialog();
					Toast.makeText(mActivity, "发表评论失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	public static final int GOT_wenzi_SUCCESS = 105;

	public static final int GOT_wenzi_FAIL = 106;

	public static final int GOT_wenzi_FAIL0 = 107;

	public static final int MSG_MESSAGE_SUCCEED = 100;
	public static final int MSG_MESSAGE_FAIL = 101;
	public static final int MSG_MESSAGE_FINISH = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		ExitApplication.getInstance().addActivity(this);
		mActivity = CommentActivity.this;

		// Item identifier sent as goodsId; -1 when the caller passed none.
		mDetailId = getIntent().getIntExtra("id", -1);

		name = getIntent().getStringExtra("name");

		// 确认可以上传图片的状态
		Bimp.HBture = true;

		// Bimp holds static selection state shared with the album and gallery screens; new lists
		// and a zero max start this screen with no picked images.
		Bimp.tempSelectBitmapHB = new ArrayList<>();
		Bimp.tempSelectBitmapInfo = new ArrayList<>();
		Bimp.max = 0;

		initView();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Picks added in the album or changed in the gallery alter Bimp's list while this screen
		// is paused, so the grid is redrawn on return.
		adapter.notifyDataSetChanged();
	}

	private void initView()
	{

		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		btnReturn.setVisibility(View.GONE);

		titleString = (TextView) findViewById(R.id.title);
		titleString.setText("添加评论");

		et_detail = (EditText) findViewById(R.id.et_detail);
		InputFilter emojiFilter = new InputFilter()
		{
			Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// Any inserted chunk containing a character in these ranges is dropped whole, so
				// pasting "ok" plus one such symbol inserts nothing; other input passes unchanged.
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find())
				{
					return "";
				}
				return source;
			}
		};
		et_detail.setFilters(new InputFilter[] {emojiFilter });

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.cancelText);
		cancelText.setVisibility(View.VISIBLE);
		cancelText.setOnClickListener(this);
		chooseAddr = (RelativeLayout) findViewById(R.id.chooseAddr);
		chooseAddr.setOnClickListener(this);
		addrText = (TextView) findViewById(R.id.addrText);

		gv_randoms = (GridView) findViewById(R.id.gv_randoms);
		gv_randoms.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// update() starts the background pass that raises Bimp.max to the list size and refreshes
		// the grid.
		adapter = new GridAdapter(this);
		adapter.update();
		gv_randoms.setAdapter(adapter);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(name);

		ratingbar_comment = (RatingBar) findViewById(R.id.ratingbar_comment);
		ratingbar_comment.setRating(ratings);
		ratingbar_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
		{

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				// Kept for the send check and for the hfRating parameter.
				CommentActivity.this.ratings = rating;
			}
		});

		// 设置GridView的点击事件
		gv_randoms.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						et_detail.getWindowToken(), 0);

				// The cell one past the last pick is the add cell; with two picks, position 2
				// opens the album with request code 10.
				if (position == Bimp.tempSelectBitmapHB.size())
				{

					Intent intent = new Intent(mActivity, AlbumActivity.class);
					intent.putExtra("type", "other");
					intent.putExtra("requestCode", 10);
					startActivityForResult(intent, 10);

				} else
				{

					String path = Bimp.tempSelectBitmapHB.get(position).imagePath;

					// A path containing a video extension plays in the video screen; anything else
					// opens the gallery at this index.
					if (path.contains(".mp4") || path.contains(".3gp"))
					{

						Intent intent = new Intent(CommentActivity.this, VedioPlayActivity.class);
						intent.putExtra("path", path);
						startActivity(intent);

					} else
					{

						Intent intent = new Intent(CommentActivity.this, GalleryActivity.class);
						intent.putExtra("position", "1");
						intent.putExtra("ID", position);
						startActivity(intent);

					}

				}

			}
		});

	}

	/**
	 * Shows each picked bitmap followed by a trailing add cell, reading Bimp.tempSelectBitmapHB
	 * directly rather than keeping its own list.
	 */
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		private boolean shape;

		private int selectedPosition = -1;

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public GridAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		public void update()
		{
			loading();
		}

		@Override
		public int getCount()
		{
			// At four picks the add cell is left out; otherwise one extra cell is added, e.g. two
			// picks give three cells.
			if (Bimp.tempSelectBitmapHB.size() == 4)
			{
				return 4;
			}

			return Bimp.tempSelectBitmapHB.size() + 1;
		}

		@Override
		public Object getItem(int arg0)
		{

			return null;
		}

		@Override
		public long getItemId(int arg0)
		{

			return 0;
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

		public int getSelectedPosition()
		{
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Positions below the list size show picked bitmaps; the one equal to it shows the add
			// icon.
			if (position == Bimp.tempSelectBitmapHB.size())
			{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_unfocused));
				if (position == 4)
				{
					holder.image.setVisibility(View.GONE);
				}
			} else
			{
				holder.image.setImageBitmap(Bimp.tempSelectBitmapHB.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder
		{
			public ImageView image;
		}

		/**
		 * Built on the main thread when initView creates the adapter, so the loading thread's
		 * messages refresh the grid on the UI thread.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						adapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Raises Bimp.max by one per loop until it equals the picked count, posting a refresh each
		 * step plus a final one; with max 0 and two picks it posts three messages.
		 */
		public void loading()
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while (true)
					{
						if (Bimp.max == Bimp.tempSelectBitmapHB.size())
						{
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else
						{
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

	/**
	 * 上传图片
	 * 
	 * @param path
	 */
	private void postForm(String path)
	{

		// Runs on a worker thread started from onClick, since it blocks on the network. Each
		// handled reply or error claims a number from takeIndex, and only the claim equal to the
		// picked count sends MSG_MESSAGE_FINISH.
		Map<String, String> params = new HashMap<String, String>();

		params.put("fileType", "image");
		params.put("ftype", "cover");
		params.put("adId", "");
		params.put("commercialTenant", "999999999");
		params.put("category", "000000000");

		HttpPost request;
		try
		{
			request = new HttpPost("http://shop-server.example:8000/app/api/file/upload.jhtml");
			HttpClient client = new DefaultHttpClient();
			// Browser-compatible mode with a fixed boundary; each text part below sets UTF-8
			// itself.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);
			if (!params.isEmpty())
			{
				entity.addPart("fileType", new StringBody(params.get("fileType"), Charset.forName("UTF-8")));
				entity.addPart("ftype", new StringBody(params.get("ftype"), Charset.forName("UTF-8")));
				entity.addPart("adId", new StringBody(params.get("adId"), Charset.forName("UTF-8")));
				entity.addPart("commercialTenant", new StringBody(params.get("commercialTenant"), Charset
						.forName("UTF-8")));
				entity.addPart("category", new StringBody(params.get("category"), Charset.forName("UTF-8")));
			}

			File file = new File(path);
			// A missing file still sends the form, just without the file part.
			if (file.exists())
			{

				entity.addPart("file", new FileBody(file));

			}
			request.setEntity(entity);
			HttpResponse httpResponse = client.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				HttpEntity resEntity = httpResponse.getEntity();
				if (resEntity != null)
				{
					InputStream is = resEntity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line = null;
					// Each response line is parsed as one JSON upload result.
					while (((line = reader.readLine()) != null))
					{
						UploadImageResult uploadImageResult = new Gson().fromJson(line, UploadImageResult.class);
						Log.d("Test", "uploadImageResult=" + uploadImageResult);
						if (uploadImageResult.getMessage().getType().equals("success"))
						{
							String url = uploadImageResult.getUrl();

							imagePaths.add(url);
							Log.d("Test", "getModifyIndex=" + getModifyIndex());

							// takeIndex returns the counter and then raises it; with three picks
							// and the counter reset to 1, the third reply to arrive gets 3 and
							// triggers FINISH.
							if (takeIndex() == Bimp.tempSelectBitmapHB.size())
							{

								Message message = new Message();
								message.what = MSG_MESSAGE_FINISH;

								myhandle.sendMessage(message);
							} else
							{
								Message message = new Message();
								message.what = MSG_MESSAGE_SUCCEED;

								myhandle.sendMessage(message);
							}

						} else
						{
							if (takeIndex() == Bimp.tempSelectBitmapHB.size())
							{
								Message message = new Message();
								message.what = MSG_MESSAGE_FINISH;

								myhandle.sendMessage(message);
							} else
							{
								Message message = new Message();
								message.what = MSG_MESSAGE_FAIL;

								myhandle.sendMessage(message);
							}
						}

					}
				}
			} else
			{
				// Non-OK status: the body is only logged, but the claim still counts, so the batch
				// can still finish.
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				String result = reader.readLine();
				Log.d("Test", "response=" + result);
				if (takeIndex() == Bimp.tempSelectBitmapHB.size())
				{
					Message message = new Message();
					message.what = MSG_MESSAGE_FINISH;

					myhandle.sendMessage(message);
				} else
				{
					Message message = new Message();
					message.what = MSG_MESSAGE_FAIL;

					myhandle.sendMessage(message);
				}
			}

			// Releases the connection held by this request.
			request.abort();
		} catch (ClientProtocolException e)
		{
			// On a thrown error only the last claim sends FINISH; earlier failures post nothing.
			if (takeIndex() == Bimp.tempSelectBitmapHB.size())
			{
				Message message = new Message();
				message.what = MSG_MESSAGE_FINISH;

				myhandle.sendMessage(message);
			}
			e.printStackTrace();
		} catch (IOException e)
		{
			if (takeIndex() == Bimp.tempSelectBitmapHB.size())
			{
				Message message = new Message();
				message.what = MSG_MESSAGE_FINISH;

				myhandle.sendMessage(message);
			}
			e.printStackTrace();

		} catch (Exception e)
		{
			if (takeIndex() == Bimp.tempSelectBitmapHB.size())
			{
				Message message = new Message();
				message.what = MSG_MESSAGE_FINISH;

				myhandle.sendMessage(message);
			}
			e.printStackTrace();

		}

	}

	// 对图片的缩放处理
	private Bitmap getBitmapFromUrl(String path, double w, double h)
	{
		// Scales to w by h for portrait or square images and to h by w for landscape, e.g. 800x400
		// with w 200 and h 300 gives scales 0.375 and 0.5, so 300x200; the decoded original is
		// recycled once the scaled copy exists.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		opts.inJustDecodeBounds = false;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidht;
		float scaleHeight;
		Matrix matrix = new Matrix();
		if (width <= height)
		{
			scaleWidht = (float) (w / width);
			scaleHeight = (float) (h / height);
		} else
		{
			scaleWidht = (float) (h / width);
			scaleHeight = (float) (w / height);
		}
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		bitmap.recycle();
		return newbmp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Branches on result code 10 only, not on request code, so any screen returning 10 with a
		// name extra updates the shown address.
		if (resultCode == 10)
		{
			addrText.setText(data.getStringExtra("name"));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.cancelText:
				finish();
				break;
			case R.id.chooseAddr:
				Intent intent1 = new Intent(this, ChooseAddressActivity.class);
				startActivityForResult(intent1, 10);
				break;
			case R.id.btn_send:
				// Utils.CanClick and isCan both stop repeated taps; isCan stays false while a
				// submission is in flight.
				if (!Utils.CanClick(v))
				{
					return;
				}
				if (!isCan)
				{
					return;
				}
				// An empty stored phone means not logged in.
				user = (String) SharedPreferencesUtils.getParam(mActivity, "phone", "");
				if (TextUtils.isEmpty(user))
				{
					Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				if (ratings == 0)
				{
					Toast.makeText(mActivity, "请先评分", Toast.LENGTH_SHORT).show();
					return;
				}
				// Set before any thread starts, so later taps return early until a failure path
				// resets it.
				isCan = false;
				ShowProgress.showProgressDialog("上传评论中", mActivity);
				boolean flag = Bimp.tempSelectBitmapHB != null & Bimp.tempSelectBitmapHB.size() > 0; // 判断照片来源是否为空

				if (flag)
				{
					imagePaths.clear();
					// Resets the completion counter to 1, so the nth finished upload claims n.
					ModifyIndex(1);
					Log.d("Test", "tempSelectBitmapHB=" + Bimp.tempSelectBitmapHB.size());

					// One thread per picked image; uploads run in parallel and may finish in any
					// order.
					for (int i = 0; i < Bimp.tempSelectBitmapHB.size(); i++)
					{
						final String path = Bimp.tempSelectBitmapHB.get(i).imagePath;

						new Thread(new Runnable()
						{

							@Override
							public void run()
							{
								Log.d("Test", "path=" + path);
								postForm(path);
							}
						}).start();

					}

				} else
				{
					// 将输入的会放的详情直接发送到服务器使用此接口
					if (TextUtils.isEmpty(et_detail.getText().toString().trim()))
					{
						// Without images, blank text is refused and the submit state undone; with
						// images, empty text is allowed.
						isCan = true;
						Toast.makeText(mActivity, "发送内容不能为空!", Toast.LENGTH_SHORT).show();
						ShowProgress.closeProgressDialog();

						return;
					}
					// Empty URL list, since nothing was uploaded.
					Up("");

				}

				break;

		}
	}

	/**
	 * 上传评论
	 */

	public void Up(final String urls)
	{
		// UpLoadWenZi only enqueues a Volley request, which does its network work on Volley's own
		// threads; this thread just makes that call.
		new Thread()
		{
			@Override
			public void run()
			{

				super.run();
				UpLoadWenZi(urls);

			}

		}.start();
	}

	/**
	 * Posts the review form and maps the answer to handler codes: a reply containing the
	 * awaiting-review marker gives GOT_wenzi_SUCCESS, any other reply GOT_wenzi_FAIL0, and a
	 * transport error GOT_wenzi_FAIL.
	 */
	protected void UpLoadWenZi(final String urls)
	{
		StringRequest request = new StringRequest(Request.Method.POST,
				"http://shop-server.example:8000/app/api/review/saveGoodsReview.jhtml",

				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.d("Test", "response=" + response);
						if (response.contains("等待审核"))
						{
							Message msg = new Message();
							msg.obj = response;
							msg.what = GOT_wenzi_SUCCESS;
							myhandle.sendMessage(msg);
						} else
						{
							Message msg = new Message();
							msg.what = GOT_wenzi_FAIL0;
							myhandle.sendMessage(msg);
						}

					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.d("Test", "Tag=" + getClass().getSimpleName() + "error=" + error.toString());
						Message msg = new Message();
						msg.what = GOT_wenzi_FAIL;
						myhandle.sendMessage(msg);
					}
				})
		{
			// Read when the request is sent, so the text at that moment is what goes out; the
			// rating becomes a float string such as "4.0".
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("openId", user);
				map.put("goodsId", mDetailId + "");
				map.put("hfRating", ratings + "");
				map.put("content", et_detail.getText().toString());
				map.put("allUrl", urls);

				Log.d("Test", "Tag=" + getClass().getSimpleName() + ",parmas=" + map);
				return map;
			}
		};
		// 5000 ms timeout, one retry, backoff multiplier 1.0, so the retry keeps the same timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		RequestManager.getRequestQueue().add(request);

	}

	/**
	 * Builds a file path in the images folder on external storage, creating the folder first, and
	 * also stores it in imagepath; e.g. 123 gives .../images/123random.jpg.
	 */
	private String getPhotopath(long currentTime)
	{
		String file = Environment.getExternalStorageDirectory() + "/JDZSpecialMAPP/images/";

		File fp = new File(file);
		fp.mkdirs(); // 创建文件夹
		imagepath = currentTime + "random.jpg";
		imagepath = file + imagepath;
		return imagepath;
	}

	/**
	 * mLocationClient must be non-null before this runs; the options ask for high accuracy with
	 * GPS, address data, and coordinates in bd09ll.
	 */
	private void intiLocation()
	{
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(0);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 设置打开gps

		option.setLocationNotify(true);// 设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIgnoreKillProcess(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	/**
	 * Each delivered fix overwrites loca.
	 */
	public class MyLocationListener implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			loca = location;

		}

	}

	/**
	 * All three counter methods lock the activity, so one upload thread's read-and-increment
	 * cannot interleave with another's.
	 */
	public synchronized void ModifyIndex(int index)
	{
		this.UpdateIndex = index;
	}

	public synchronized int getModifyIndex()
	{
		return UpdateIndex;
	}

	// each upload thread takes the next answer number, so two replies never read the same one
	public synchronized int takeIndex()
	{
		return UpdateIndex++;
	}

}

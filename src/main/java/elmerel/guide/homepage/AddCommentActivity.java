/*
 * Lets the user compose a comment with up to nine photos or videos, held in the shared static list
 * Bimp.tempSelectBitmapHB that Ada_Comment shows in a grid. onCreate clears that list, builds the
 * popup and then the views; tapping the grid's add tile opens the popup offering camera, album,
 * video recording or cancel. A camera shot comes back through onActivityResult, where the file
 * named by imagepath is decoded, scaled to the screen and appended to the list. onStart refreshes
 * the grid so items added to the list while another screen was on top become visible.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.oversee.VedioPlayActivity;
import elmerel.guide.oversee.VideoActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.GalleryActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageItem;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShowProgress;

import java.io.File;
import java.util.ArrayList;

/**
 *发表评论
 */
public class AddCommentActivity extends ActivityEx implements View.OnClickListener {
	private static final int TAKE_PICTURE = 1;
	private EditText showText;
	private RatingBar showRating;
	private TextView showAddress;
	private GridView gv_randoms;

	//PopupWindows
	private PopupWindow pop=null;
	private LinearLayout ll_popup;
	private Ada_Comment adapter;
	private View parentView;
	private Activity act;
	private TextView title;
	private LinearLayout btnReturn;
	private boolean isUpLoadImage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act =this;
		setContentView(R.layout.act_add_comment);	
		//清空listbitmap
		Bimp.HBture = true;	
		Bimp.tempSelectBitmapHB.clear();
		// The popup must exist before initView wires the grid, whose add tile shows pop and
		// animates ll_popup.
		InitPopupWindow();
		initView();
	}

	@Override                                                                                    
	protected void onStart(){
		super.onStart();
		// adapter is created in initView during onCreate, which runs before onStart, so it is set
		// by the time this runs.
		adapter.notifyDataSetChanged();
	}
	//上传图片
	private final int GETSUCESS = 10;
	private final int GETFAIL = 11;
	private final int NETERROR = 12;

	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs on the
	 * UI thread and may show toasts and finish the activity. Codes 100 and 101 report image upload
	 * success and failure; the named constants report the text upload.
	 */
	private Handler handler = new Handler() {						
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GETSUCESS:
					Toast.makeText(act, "上传信息成功", Toast.LENGTH_SHORT).show();
					// RESULT_OK tells the screen that started this one for a result that the
					// upload succeeded.
					act.setResult(RESULT_OK);
					act.finish();
					break;
				case 100://上传图片成功
					ShowProgress.closeProgressDialog();
					Toast.makeText(act, "上传图片成功", Toast.LENGTH_SHORT).show();
					ArrayList<String> arr = (ArrayList<String>)msg.obj;
					String [] arrPic = new String[arr.size()];
					for (int i=0;i<arr.size();i++){
						arrPic[i] = arr.get(i);
					}
					break;
				case GETFAIL:
					Toast.makeText(act, "上传信息失败，请联系我们。", Toast.LENGTH_SHORT).show();
					break;
				case 101:	//上传图片失败
					ShowProgress.closeProgressDialog();
					Toast.makeText(act, "上传图片失败", Toast.LENGTH_SHORT).show();
					break;
				case NETERROR:
					Toast.makeText(act, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Starts a background thread that raises the shared counter Bimp.max one step at a time until
	 * it equals the list size. It posts a what 1 message for each step and a last one on reaching
	 * the size; handler takes what 1 through its default branch.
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

	private void initView() {

		title = (TextView) findViewById(R.id.title);
		title.setText("添加评论");
		gv_randoms = (GridView) findViewById(R.id.gv_randoms);
		gv_randoms.setSelector(new ColorDrawable(Color.TRANSPARENT));
		btnReturn = (LinearLayout)findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);

		showText = (EditText) findViewById(R.id.showText);
		// A separate inflated copy of the layout, used only as the anchor view passed to
		// pop.showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.act_add_comment, null);
		adapter = new Ada_Comment(act);
		// Runs loading through the adapter, which casts its activity back to this class.
		adapter.update();
		gv_randoms.setAdapter(adapter);
		gv_randoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView2, View itemView, int position,long id) {
				InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//得到InputMethodManager的实例
				// The keyboard is hidden first so it does not stay over the popup or the next
				// screen.
				imm.hideSoftInputFromWindow(showText.getWindowToken(),0);//取消显示软键盘
				
				// Matches the add tile that Ada_Comment draws right after the last item; any
				// smaller position is an existing item.
				if (position == Bimp.tempSelectBitmapHB.size()) {
					Log.i("ddddddd", "----------");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(act, R.anim.activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					//判断是不是视频文件
					String path = Bimp.tempSelectBitmapHB.get(position).imagePath;
					// The media type is judged only by the path containing .mp4 or .3gp anywhere,
					// so any other path opens in the image gallery.
					if(path.contains(".mp4")||path.contains(".3gp")){
						//视频文件
						Intent intent = new Intent(act, VedioPlayActivity.class);
						intent.putExtra("path",path);
						startActivity(intent);
					}else{
						//图片文件
						Intent intent = new Intent(act,GalleryActivity.class);
						intent.putExtra("position", "1");
						// ID is the grid position, which equals the item's index in
						// Bimp.tempSelectBitmapHB.
						intent.putExtra("ID", position);
						startActivity(intent);
					}
				}
			}
		});
	}
	//初始化 PopupWindows
	private void InitPopupWindow() {
		pop = new PopupWindow(act);
		View view = this.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		// Makes a full-screen popup. Setting a background drawable together with focusable and
		// outside touchable lets Back and outside touches dismiss it.
		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.FILL_PARENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button item_popupwindows_camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button item_popupwindows_Photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button item_popupwindows_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		Button item_popupwindows_Video = (Button)view.findViewById(R.id.item_popupwindows_Video);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//随拍
		item_popupwindows_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // photo picks the output file before the popup is dismissed; the result arrives
                // later in onActivityResult.
                photo();
				pop.dismiss();
				ll_popup.clearAnimation();
				isUpLoadImage = true;
			}
		});
		//相册
		item_popupwindows_Photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(act,AlbumActivity.class);
				in.putExtra("type","other");
				startActivity(in);
				overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
				isUpLoadImage = true;
			}
		});
		//取消
		item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		//视频
		item_popupwindows_Video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(act, VideoActivity.class);//跳入视频录制页面
				startActivity(intent);

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.btnReturn:
				finish();
				break;
		}
	}

	//相机拍照
	public void photo() {
		// The camera writes the full-size shot to the file from getPhotopath instead of returning
		// a thumbnail. That path is kept in imagepath for onActivityResult.
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY , 1 );  //值为0或者1，表示视频录制的质量
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotopath(System.currentTimeMillis()))));
		startActivityForResult(it, TAKE_PICTURE);
	}
	String imagepath;
	/**
	 * Makes sure the images folder under external storage exists, then builds the file name from
	 * the timestamp, e.g. time 1000 gives .../JDZSpecialMAPP/images/1000random.jpg. The result is
	 * also stored in imagepath, which onActivityResult reads.
	 */
	private String getPhotopath(long time){
		String path = Environment.getExternalStorageDirectory()
				+ "/JDZSpecialMAPP/images/";
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		imagepath = time +"random.jpg";
		imagepath = path + imagepath;
		return imagepath;
	}
	//相机回执
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// Nine is the same cap that Ada_Comment enforces; a cancelled capture or a full
				// list adds nothing.
				if (Bimp.tempSelectBitmapHB.size() < 9 && resultCode == RESULT_OK) {
					try {
						isUpLoadImage = true;
						// The target box is the screen width by four thirds of it, using integer
						// division, e.g. width 1080 gives 1080/3*4 = 1440.
						Bitmap bitmap = getBitmapFromUrl(imagepath,Utils.getScreenWidth(act),Utils.getScreenWidth(act)/3*4);
						ImageItem takePhoto = new ImageItem();
                        takePhoto.setBitmap(bitmap);
                        takePhoto.setImagePath(imagepath);
						Bimp.tempSelectBitmapHB.add(takePhoto);
					} catch (Exception e) {
						// A failed decode is only logged; the grid is refreshed either way.
						e.printStackTrace();
						LogUtil.v(e.toString());
					}

					adapter.notifyDataSetChanged();
				}
				break;
		}
	}
	//按比例设置图片尺寸
	private Bitmap getBitmapFromUrl(String path, double maxWidth, double maxHeight) {
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path, options);
		double targetWidth = options.outWidth>options.outHeight ? maxHeight : maxWidth;
		double targetHeight = options.outWidth>options.outHeight ? maxWidth : maxHeight;
		int sampleSize=1;
		// Doubles the sample while halving again still leaves both sides at least the target.
		// Example: 4000x3000 with box 1080x1440 is landscape, so the targets are 1440 wide and
		// 1080 high. 2000x1500 passes and 1000x750 fails, so sampleSize ends at 2.
		while (options.outWidth/(sampleSize*2)>=targetWidth && options.outHeight/(sampleSize*2)>=targetHeight) {
			sampleSize*=2;
		}
		options.inSampleSize=sampleSize;
		options.inJustDecodeBounds=false;
		Bitmap bitmap=BitmapFactory.decodeFile(path, options);
		int actualWidth=bitmap.getWidth();
		int actualHeight=bitmap.getHeight();
		float widthRatio=1f;
		float heightRatio=1f;
		Matrix matrix=new Matrix();
		if (actualWidth>actualHeight){
			widthRatio = (float) (maxHeight /actualWidth);
			heightRatio = (float) (maxWidth /actualHeight);
		}else {
			widthRatio = (float) (maxWidth /actualWidth);
			heightRatio = (float) (maxHeight /actualHeight);
		}
		// For the 2000x1500 decode the ratios are 1440/2000 and 1080/1500, both 0.72, giving
		// 1440x1080.
		matrix.postScale(widthRatio,heightRatio);
		Bitmap resizeBitmap=Bitmap.createBitmap(bitmap,0,0,actualWidth,actualHeight,matrix,true);
		// The sampled decode is recycled to release its pixel memory.
		bitmap.recycle();
		return resizeBitmap;
	}

}

/*
 * Shows photos full screen in an ImageSwitcher, choosing the data source from the intent's "tag"
 * extra: a photo-wall list, a cover image, a shake result or a travel album list. Each image is
 * downloaded on a new background thread by getBitmap, which stores the decoded bitmap in the
 * shared bmp field and posts message 1 to the handler; the handler then sets the image on the UI
 * thread. In show and album modes, horizontal swipes move currentPosition and reload the counter,
 * caption, likes and image. The like button starts a Volley request whose outcome also reaches the
 * views through handler message codes. onCreate must build the views before InitPopupWindow so the
 * share popup exists before any tap on share_img.
 */
package elmerel.guide.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.ShakeResult;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.model.camera.GetTravelAlbumResult;
import elmerel.guide.model.camera.IsLikeResult;
import elmerel.guide.util.SharedPreferencesUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 大图浏览
 * */
public class ShowPhotoActivity extends ActivityEx implements ViewSwitcher.ViewFactory, View.OnTouchListener,View.OnClickListener{
	/**
	 * Photo-wall entries from the "imageLists" extra; cover mode reads only element 0, and the
	 * like flow and the ISLIKE_SUCCESS case both index it with currentPosition.
	 */
	private ArrayList<GetImageResult> imageResults=new ArrayList<GetImageResult>();
	private ArrayList<ProductImages> productImages=new ArrayList<ProductImages>();
	private ImageSwitcher mImageSwitcher;
	/**
	 * Written by a download thread just before it posts message 1, and read by the handler when
	 * that message is handled.
	 */
	private Bitmap bmp=null;
	/**
	 * X of the latest ACTION_DOWN, compared with the ACTION_UP X to choose the swipe direction.
	 */
	private float downX;
	/**
	 * Zero-based index into imageResults or images, depending on tag; the counter shows it plus
	 * one.
	 */
	private int currentPosition;
	private TextView positionText,content,audioName,createTime,photoLikenum,content1;
	private ImageView isLikeIcon,shareImg,returnImg;
	/**
	 * The drawable the layout gave isLikeIcon, captured before any change so swipes can restore
	 * the unliked look after a filled heart was shown.
	 */
	private Drawable unlikedIcon;
	/**
	 * Mode from the "tag" extra; initView and onTouch both branch on it.
	 */
	private String tag;
	private IsLikeResult likeResult;
	/**
	 * Copied from the like response inside the Volley callback and shown by the ISLIKE_SUCCESS
	 * case.
	 */
	private int currLikes;//当前点赞总数
	private LinearLayout photoIslike,contentView;
	private ShakeResult shakeResult;
	private GetImageResult coverImgResult;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	/**
	 * Album entries from the "images" extra, used only when tag is "album"; each image is loaded
	 * from getMobile.
	 */
	private ArrayList<GetTravelAlbumResult.Image> images = new ArrayList<GetTravelAlbumResult.Image>();

	
	/**
	 * The what codes posted by isLike and its callbacks; getBitmap posts the literal 1, which none
	 * of these equal.
	 */
	private static final int ISLIKE_SUCCESS=10;
	private static final int ISLIKE_FAIL=11;
	private static final int ISLIKE_INTENT_FAIL=12;
	private static final int ISLIKE_LIKED=13;//已点过赞
	private static final int TO_LOGIN=14;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.show_photo);
		  initView();
		  InitPopupWindow();
	}
	private void initView(){
		Bundle bundle = getIntent().getExtras();
		// getExtras is used directly, so the intent must carry extras with a non-null "tag", or
		// the equals calls below throw; a tag matching none of the four modes binds the views but
		// loads no image.
		tag=bundle.getString("tag");
		mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		mImageSwitcher.setFactory(this);
		returnImg=(ImageView)findViewById(R.id.return_img);
		returnImg.setOnClickListener(this);
		positionText=(TextView)findViewById(R.id.position_text);
		shareImg=(ImageView) findViewById(R.id.share_img);
		shareImg.setOnClickListener(this);
		photoIslike=(LinearLayout)findViewById(R.id.photo_islike);
		photoIslike.setOnClickListener(this);
		content=(TextView)findViewById(R.id.content);
		audioName=(TextView)findViewById(R.id.audioName);
		createTime=(TextView)findViewById(R.id.createTime);
		photoLikenum=(TextView)findViewById(R.id.photo_likenum);
		isLikeIcon=(ImageView)findViewById(R.id.isLikeIcon);
		unlikedIcon=isLikeIcon.getDrawable();
		contentView=(LinearLayout) findViewById(R.id.contentView);
		content1 = (TextView) findViewById(R.id.content1);
		if (tag.equals("show")) {
			imageResults=(ArrayList<GetImageResult>) bundle.getSerializable("imageLists");
			// Only this mode and album attach the swipe listener, so cover and shake modes show a
			// single image.
			mImageSwitcher.setOnTouchListener(this);
			currentPosition=bundle.getInt("position");
			// Example: position 2 in a list of 5 shows "3/5".
			positionText.setText((currentPosition+1)+"/"+imageResults.size());
			content.setText(imageResults.get(currentPosition).getContent());
			String nickName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getNickname();
			String userName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getUsername();
			
			// The author line depends on which of nickname and username are null; only the last
			// branch appends the nickname.
			if(nickName==null&&userName==null){
				audioName.setText("来自匿名");
			}else if(nickName==null&&userName!=null){
				audioName.setText("来自");
			}else{
				audioName.setText("来自"+nickName);
			}

			String date=imageResults.get(currentPosition).getCreateDate();
			// getTime expects the entry's create date as a string of epoch milliseconds.
			String imgTime=getTime(date);
			createTime.setText(imgTime);
			photoLikenum.setText(""+imageResults.get(currentPosition).getLikes());
			// The heart is only set here, not cleared, because the icon still holds the layout
			// default for the first image.
			if(imageResults.get(currentPosition).getLiked()){
				isLikeIcon.setImageResource(R.drawable.icon_heart_2);
			}
			// getBitmap opens a network connection, so it runs off the UI thread; its result comes
			// back through handler message 1.
			new Thread(new Runnable() {
				public void run() {
					getBitmap(imageResults.get(currentPosition).getUrl());
				}
			}).start();
		}else if(tag.equals("cover")){
			imageResults=(ArrayList<GetImageResult>) bundle.getSerializable("imageLists");
			// Cover mode reads only the first entry, through its cover-specific getters rather
			// than the per-image ones.
			coverImgResult=imageResults.get(0);
			positionText.setText("封面图片");
			content.setText(coverImgResult.getCoverContent());
			String nickName=coverImgResult.getCoverAuthor().getNickname();
			String userName=coverImgResult.getCoverAuthor().getUsername();
			if(nickName==null&&userName==null){
				audioName.setText("来自匿名");
			}else if(nickName==null&&userName!=null){
				audioName.setText("来自");
			}else{
				audioName.setText("来自"+nickName);
			}
			
			String date=coverImgResult.getCoverCreateDate();
			String imgTime=getTime(date);
			createTime.setText(imgTime);
			photoLikenum.setText(""+coverImgResult.getCoverLikes());
			if(coverImgResult.getCoverLiked()){
				isLikeIcon.setImageResource(R.drawable.icon_heart_2);
			}
			new Thread(new Runnable() {
				public void run() {
					getBitmap(coverImgResult.getCoverImage());
				}
			}).start();
		}else if(tag.equals("shake")){
			// Shake mode puts the name in the counter, shows the description in content1, and
			// hides author, date, likes, heart and the contentView block.
			shakeResult=(ShakeResult) bundle.getSerializable("shakeResult");
			positionText.setText(shakeResult.getName());
			content1.setVisibility(View.VISIBLE);
			content1.setText(shakeResult.getDescription());
			audioName.setVisibility(View.GONE);
			createTime.setVisibility(View.GONE);
			photoLikenum.setVisibility(View.GONE);
			isLikeIcon.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			new Thread(new Runnable() {
				public void run() {
					getBitmap(shakeResult.getImage());
				}
			}).start();
		}else if(tag.equals("album")){
			// Album mode keeps only the counter and the image; the caption, author, date and like
			// views are hidden.
			images=(ArrayList<GetTravelAlbumResult.Image>) bundle.getSerializable("images");
			mImageSwitcher.setOnTouchListener(this);
			currentPosition=bundle.getInt("position");
			positionText.setText((currentPosition+1)+"/"+images.size());
			content.setVisibility(View.GONE);
			audioName.setVisibility(View.GONE);
			createTime.setVisibility(View.GONE);
			photoLikenum.setVisibility(View.GONE);
			isLikeIcon.setVisibility(View.GONE);
			new Thread(new Runnable() {
				public void run() {
					getBitmap(images.get(currentPosition).getMobile());
				}
			}).start();
		}
	}
	
	/**
	 * 初始化弹窗
	 */
	public void InitPopupWindow(){
		// Builds the share popup once at full-window size, focusable and outside-touchable, with
		// the activity as click listener for its parent area, cancel button and share rows;
		// onClick closes it for the parent, share_parent and cancel cases.
		pop = new PopupWindow(this);
		View view = this.getLayoutInflater().inflate(R.layout.popwin_share, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.share_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.MATCH_PARENT);
		// A background drawable is set alongside focusable and outside-touchable so that taps
		// outside and the back key can close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt4 = (Button) view.findViewById(R.id.cancel_btn);
		parent.setOnClickListener(this);
		bt4.setOnClickListener(this);
		LinearLayout share_parent = (LinearLayout) view.findViewById(R.id.share_parent);
		LinearLayout share_friends = (LinearLayout) view.findViewById(R.id.share_friends);
		LinearLayout share_weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
		LinearLayout share_sina = (LinearLayout) view.findViewById(R.id.share_sina);
		LinearLayout share_tencent = (LinearLayout) view.findViewById(R.id.share_tencent);
		share_parent.setOnClickListener(this);
		share_friends.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_tencent.setOnClickListener(this);
		
	}
	
	/**
	 * 点赞
	 * */
	private void isLike(){
		// Runs on a thread started by onClick and reports every outcome through handler messages
		// instead of touching views; an empty stored phone sends TO_LOGIN instead of a request.
		String phoneNumber=(String)SharedPreferencesUtils.getParam(ShowPhotoActivity.this, "phone", "");
		if(phoneNumber!=null&&!phoneNumber.equals("")){
			// The stored phone is sent as unionId and the current image's id as id.
			String isLikeUrl="http://photos.example:8000/app/api/photewall/like.jhtml?unionId="+phoneNumber+"&id="+imageResults.get(currentPosition).getId();
			//创建一个请求队列
			RequestQueue requestQueue=Volley.newRequestQueue(ShowPhotoActivity.this);
			StringRequest stringRequest=new StringRequest(isLikeUrl,new Response.Listener<String>(){
				@Override
				public void onResponse(String response) {
					System.out.println("请求结果:"+response);
					Gson gson=new Gson();
					// Gson parses the JSON into IsLikeResult; currLikes is kept in a field so the
					// ISLIKE_SUCCESS case can display it.
					likeResult=gson.fromJson(response,IsLikeResult.class);
					currLikes=likeResult.getLikes();
					// A "success" type with likedSuccess false maps to ISLIKE_LIKED; any other
					// type carries the parsed result in msg.obj so the handler can show the
					// server's message text.
					if(likeResult.getMessage().getType().equals("success")){
						if(likeResult.getLikedSuccess()){
							handler.sendEmptyMessage(ISLIKE_SUCCESS);
						}else{
							handler.sendEmptyMessage(ISLIKE_LIKED);
						}					
					}else{
						Message msg=new Message();
						msg.obj=likeResult;
						msg.what=ISLIKE_FAIL;
						handler.sendMessage(msg);
					}
				}
			},new Response.ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("请求错误:"+error.toString());
					// Transport or HTTP errors reported by Volley become ISLIKE_INTENT_FAIL.
					handler.sendEmptyMessage(ISLIKE_INTENT_FAIL);
				}
			});
			requestQueue.add(stringRequest);
		}else{
			handler.sendEmptyMessage(TO_LOGIN);
		}
	}
	
	
	/**
	 * Parses the string as epoch milliseconds and formats it as year.month.day hour:minute in the
	 * default time zone; a null or non-numeric value makes parseLong throw NumberFormatException.
	 * Example: "0" gives 1970.01.01 00:00 when the zone is UTC.
	 */
	private String getTime(String shijianchuo){
		 // 转换成long类型
        long string =Long.parseLong(shijianchuo);
        Date date = new Date(string);
        // 转换成String类型
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        shijianchuo = sf.format(date);
		return shijianchuo;
	}
	
	/**
	 * Called by the ImageSwitcher through setFactory to build its child views; each is a black,
	 * center-cropped ImageView that fills the switcher.
	 */
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.CENTER_CROP);
		i.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		return i;
	}
	/**
	 * Blocking download for worker threads: connect and read each time out after 5000 ms, the
	 * stream is decoded into bmp, and message 1 is posted. Any exception ends the method with no
	 * message, so the switcher keeps the image it already shows.
	 */
	protected void getBitmap(String uri){
		
		try {
			URL	url = new URL(uri);
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			InputStream is=conn.getInputStream();
			bmp=BitmapFactory.decodeStream(is);
			is.close();
			Message msg=new Message();
			msg.obj=bmp;
			msg.what=1;
			handler.sendMessage(msg);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Built during field initialization on the main thread, so handleMessage runs on the UI
	 * thread; every view change requested by the download and like threads passes through here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Reads the shared bmp field rather than msg.obj, so it shows the most recently
				// decoded bitmap.
				BitmapDrawable d = new BitmapDrawable(bmp);
				mImageSwitcher.setImageDrawable(d);
				break;
			case ISLIKE_FAIL:
				IsLikeResult likeResult=(IsLikeResult) msg.obj;
				showToast(likeResult.getMessage().getContent());
				break;
			case ISLIKE_INTENT_FAIL:
				showToast("点赞失败，请检查网络连接！");
				break;
			case ISLIKE_LIKED:
				showToast("已点赞！");
				break;
			case ISLIKE_SUCCESS:
				// The entry in imageResults is updated as well, so swiping away and back keeps the
				// new count and heart, and a later tap stops at onClick's already-liked check.
				photoLikenum.setText(""+currLikes);
				isLikeIcon.setImageResource(R.drawable.icon_heart_2);
				imageResults.get(currentPosition).setLiked(true);
				imageResults.get(currentPosition).setLikes(currLikes);
				showToast("点赞成功！");
				break;
			case TO_LOGIN:
				showToast("请先登录！");
				break;
			}
		}
	};

	/**
	 * A rightward move steps back and a leftward move steps forward; equal X on down and up
	 * changes nothing. At either end a toast is shown instead of a move, and returning true
	 * consumes every event of the gesture.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float lastX = event.getX();
			// Example: at position 3, a rightward swipe moves to 2 and the counter shows "3/N".
			if (lastX > downX) {
				if (currentPosition>0) {
					//1 显示 , 第一个位置， 应该不不能用向右滑动
					// 设置动画
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(),R.anim.left_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.right_out));
					currentPosition--;
					// Album mode only needs the counter and the image, because its caption views
					// are hidden.
					if (tag.equals("album")) {
						final String imgUrl = images.get(currentPosition%images.size()).getMobile();
						positionText.setText((currentPosition%images.size()+1)+"/"+images.size());
						new Thread(){
							public void run() {
								getBitmap(imgUrl);
							};
						}.start();
					}else {
						final String imgurl=imageResults.get(currentPosition%imageResults.size()).getUrl();	
						Uri.parse(imgurl);
						positionText.setText((currentPosition%imageResults.size()+1)+"/"+imageResults.size());
						content.setText(imageResults.get(currentPosition%imageResults.size()).getContent());
						String nickName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getNickname();
						String userName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getUsername();
						
						if(nickName==null&&userName==null){
							audioName.setText("来自匿名");
						}else if(nickName==null&&userName!=null){
							audioName.setText("来自");
						}else{
							audioName.setText("来自"+nickName);
						}
						String date=imageResults.get(currentPosition%imageResults.size()).getCreateDate();
						String imgTime=getTime(date);
						createTime.setText(imgTime);
						photoLikenum.setText(""+imageResults.get(currentPosition%imageResults.size()).getLikes());
						if(imageResults.get(currentPosition%imageResults.size()).getLiked()){
							isLikeIcon.setImageResource(R.drawable.icon_heart_2);
						}else{
							isLikeIcon.setImageDrawable(unlikedIcon);
						}
						
						
						new Thread(new Runnable() {
							public void run() {
								getBitmap(imgurl);
							}
						}).start();
					}
				}else{
					Toast.makeText(getApplication(), "第一张", Toast.LENGTH_SHORT).show();
				}
			}
			if (lastX < downX) {
				if (tag.equals("album")) {
					// The forward bound is the last index: with 4 images, forward swipes work up
					// to index 3 and then show the last-image toast.
					if (currentPosition<images.size()-1) {
						//2 显示最后一个，不能用向左滑动
						// 设置动画
						mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(),R.anim.right_in));
						mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.lift_out));
						// The index is advanced before the URL is read, so the thread downloads
						// the new image.
						currentPosition++;
						final String imgurl =  images.get(currentPosition).getMobile();
						positionText.setText((currentPosition+1)+"/"+images.size());
						new Thread(new Runnable() {
							public void run() {
								getBitmap(imgurl);
							}
						}).start();
					}else{
						Toast.makeText(getApplication(), "最后一张", Toast.LENGTH_SHORT).show();
					}
				}else {
					if (currentPosition<imageResults.size()-1) {
						//2 显示最后一个，不能用向左滑动
						// 设置动画
						mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(),R.anim.right_in));
						mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.lift_out));
						currentPosition++;
						final String imgurl=imageResults.get(currentPosition).getUrl();	
						Uri.parse(imgurl);
						positionText.setText((currentPosition+1)+"/"+imageResults.size());
						content.setText(imageResults.get(currentPosition).getContent());
						String nickName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getNickname();
						String userName=imageResults.get(currentPosition%imageResults.size()).getAuthor().getUsername();
						
						if(nickName==null&&userName==null){
							audioName.setText("来自匿名");
						}else if(nickName==null&&userName!=null){
							audioName.setText("");
						}else{
							audioName.setText("来自"+nickName);
						}
						
						String date=imageResults.get(currentPosition).getCreateDate();
						String imgTime=getTime(date);
						createTime.setText(imgTime);
						photoLikenum.setText(""+imageResults.get(currentPosition).getLikes());
						if(imageResults.get(currentPosition).getLiked()){
							isLikeIcon.setImageResource(R.drawable.icon_heart_2);
						}else{
							isLikeIcon.setImageDrawable(unlikedIcon);
						}

						
						
						new Thread(new Runnable() {
							public void run() {
								getBitmap(imgurl);
							}
						}).start();
					}else{
						Toast.makeText(getApplication(), "最后一张", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_islike:
			String phoneNumber=(String)SharedPreferencesUtils.getParam(ShowPhotoActivity.this, "phone", "");
	    	if(phoneNumber!=null&&!phoneNumber.equals("")){
	    		// In shake and album modes imageResults keeps its empty initial list, so a like
	    		// tap there does nothing.
	    		if(imageResults.isEmpty()){
	    			break;
	    		}
	    		// The local liked flag stops a second request before the network; the
	    		// ISLIKE_SUCCESS case sets it.
	    		if(imageResults.get(currentPosition).getLiked()){
					showToast("已点赞！");
				}else{
					//点赞
					new Thread(new Runnable() {
						public void run() {
							isLike();
						}
					}).start();
				}
	    	}else{
	    		showToast("请先登录！");
	    	}
			
			break;
		case R.id.return_img:
			finish();
			break;
		case R.id.share_img:
			// 分享
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					ShowPhotoActivity.this, R.anim.activity_translate_in));
			// The panel's slide-in animation starts just before the popup is shown at the bottom
			// of the window that holds the tapped view.
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			
			break;
			
		case R.id.parent:
			// Each closing case dismisses the popup and also clears the panel's animation.
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.share_popup:
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.share_parent:
			pop.dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.cancel_btn:
			pop.dismiss();
			ll_popup.clearAnimation();
			break;

		default:
			break;
		}
		
	}
	
	
}

/*
 * Lists every image path in the device's external media store, newest first, in a grid where taps
 * toggle picks up to a limit, then hands the picks back in one of two ways. The limit, the mode
 * and the visibility of the text box are set once in onCreate from the starting intent and the
 * size of Bimp.tempSelectBitmapHB. In upload mode the finish button sends each pick as its own
 * multipart request. Every answer, success or failure, goes through uploaded(), which counts them
 * and finishes with the collected urls once all have arrived. Otherwise each pick becomes an
 * ImageItem with a scaled bitmap appended to the shared Bimp list, and the activity returns
 * RESULT_OK with no data.
 */
package elmerel.guide.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.UploadImageResult;
import elmerel.guide.my.MultipartsRequest;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks photos from the phone's gallery. Extras: "type" ("refunds" allows 3 photos in all, else 4)
 * and "requestCode". With 8 or 9 (photo wall, best shooting spot) the user also writes a text,
 * the photos are uploaded, and "imagePaths" (the uploaded urls) and "content" go back. Otherwise
 * the picks are added to Bimp.tempSelectBitmapHB for the caller's grid.
 */
public class AlbumActivity extends ActivityEx {
	/**
	 * Endpoint for each single-photo multipart upload; its reply is parsed as UploadImageResult.
	 */
	private static final String UPLOAD_URL = "http://shop-server.example:8000/app/api/file/upload.jhtml";

	/**
	 * File paths of all gallery images in query order; the grid adapter and the click listener
	 * both index into it by position.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Paths the user has ticked, in tap order; it never grows past max, and its size is the number
	 * of answers uploaded() waits for.
	 */
	private ArrayList<String> picked = new ArrayList<String>();
	/**
	 * Urls from successful uploads only; failed uploads add nothing, so this can end up shorter
	 * than picked.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * How many more photos may be picked: the type's total minus the photos already in
	 * Bimp.tempSelectBitmapHB, e.g. 4 - 1 = 3. It is zero or below when the caller is already
	 * full, so every new tap only shows the limit toast.
	 */
	private int max;
	private boolean upload;
	/**
	 * Replies and errors received so far for the current upload batch.
	 */
	private int answered;
	private EditText et_content;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("相册");
		int requestCode = getIntent().getIntExtra("requestCode", 0);
		// Request codes 8 and 9 switch to upload mode; any other value, including the default 0,
		// keeps local picking.
		upload = requestCode == 8 || requestCode == 9;
		max = ("refunds".equals(getIntent().getStringExtra("type")) ? 3 : 4) - Bimp.tempSelectBitmapHB.size();
		et_content = (EditText) findViewById(R.id.et_content);
		// The text box is shown only in upload mode, because its text is returned only together
		// with the uploaded urls.
		et_content.setVisibility(upload ? View.VISIBLE : View.GONE);
		// Only the DATA column (the file path) is read, sorted by DATE_ADDED descending, so the
		// grid starts with the latest photos.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty and the grid blank.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gv_album = (GridView) findViewById(R.id.gv_album);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as it is; only a new one gets the crop mode and the
				// fixed 240 px height.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(AlbumActivity.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				}
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), image);
				// A picked photo is drawn with a blue frame.
				image.setPadding(6, 6, 6, 6);
				image.setBackgroundColor(picked.contains(paths.get(position)) ? Color.parseColor("#2aa4f4") : Color.TRANSPARENT);
				return image;
			}
		};
		gv_album.setAdapter(adapter);
		gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a picked photo unpicks it; an unpicked one is added only while fewer
				// than max are picked, e.g. with max 3 and three picked, a fourth tap shows the
				// toast.
				String path = paths.get(position);
				if (picked.contains(path)) {
					picked.remove(path);
				} else if (picked.size() < max) {
					picked.add(path);
				} else {
					showToast("最多选择" + max + "张图片");
				}
				// Redraws the grid so the frames follow picked.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_finish:
			if (upload) {
				// With nothing picked in upload mode only a toast is shown and the screen stays
				// open.
				if (picked.isEmpty()) {
					showToast("请选择图片");
					return;
				}
				showProgressDialog("上传中...");
				// One request per photo, all queued at once; replies arrive asynchronously and are
				// counted in uploaded() against picked.size().
				for (String path : picked) {
					postImage(path);
				}
			} else {
				for (String path : picked) {
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					try {
						// A failed resize is only logged; the item is still added, with no bitmap
						// set.
						item.setBitmap(Bimp.revitionImageSize(path));
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The shared static list is how the picks reach the caller's grid, so the
					// result below carries no data.
					Bimp.tempSelectBitmapHB.add(item);
				}
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/**
	 * Uploads one photo like the comment screens do; once every photo has an answer the uploaded
	 * urls go back to the caller.
	 */
	private void postImage(String path) {
		Map<String, String> params = new HashMap<String, String>();
		// Fixed form fields sent with every upload alongside the file part.
		params.put("fileType", "image");
		params.put("ftype", "cover");
		params.put("adId", "");
		params.put("commercialTenant", "999999999");
		params.put("category", "000000000");
		// The photo goes in the part named "file". The response listener and the error listener
		// both end in uploaded(), so each request counts exactly once toward the total.
		MultipartsRequest request = new MultipartsRequest(UPLOAD_URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				UploadImageResult result = null;
				try {
					// A reply that is not valid JSON leaves result null and counts as a failed
					// upload.
					result = new Gson().fromJson(response, UploadImageResult.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// Only a reply whose message type is "success" adds its url.
				if (result != null && result.getMessage() != null && "success".equals(result.getMessage().getType())) {
					imagePaths.add(result.getUrl());
				}
				uploaded();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				uploaded();
			}
		}, "file", new File(path), params);
		RequestManager.getRequestQueue().add(request);
	}

	private void uploaded() {
		answered++;
		// Waits until every picked photo has answered; e.g. with 3 picks the first two calls
		// return here and the third goes on.
		if (answered < picked.size()) {
			return;
		}
		closeProgressDialog();
		// When no upload succeeded, the counter is reset so that tapping finish again resends the
		// whole batch; the screen stays open.
		if (imagePaths.isEmpty()) {
			answered = 0;
			showToast("上传失败！请检查网络连接！");
			return;
		}
		Intent data = new Intent();
		// A partial success still returns, with the urls of the photos that did upload plus the
		// typed text.
		data.putExtra("imagePaths", imagePaths);
		data.putExtra("content", et_content.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}

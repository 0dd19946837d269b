package elmerel.guide.oversee;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elmerel.guide.ActivityEx;
import elmerel.guide.WisdomApplication;
import elmerel.guide.data.DataManager;
import elmerel.guide.data.Status;
import elmerel.guide.data.StatusManager;
import elmerel.guide.model.oversee.OverseeManager;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "随手传" post: the album screen takes the photos and the text and uploads the photos, then the
 * post goes to the server through OverseeManager. RESULT_OK tells NewShakeFragment to reload.
 */
public class SendOverseeMsgActivity extends ActivityEx {
	private static final int ALBUM_CODE = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("type", "other");
		intent.putExtra("requestCode", ALBUM_CODE);
		startActivityForResult(intent, ALBUM_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != ALBUM_CODE || resultCode != RESULT_OK) {
			finish();
			return;
		}
		showProgressDialog("发送中...");
		new Thread() {
			public void run() {
				send(data);
			}
		}.start();
	}

	/**
	 * Posts {"info", "images":[{"index","url"}], "user_id", and the last location fix if any},
	 * then waits for the DataManager listeners to set the upload status, as NewShakeFragment does
	 * for the list.
	 */
	private void send(Intent data) {
		@SuppressWarnings("unchecked")
		ArrayList<String> imagePaths = (ArrayList<String>) data.getSerializableExtra("imagePaths");
		JSONObject json = new JSONObject();
		try {
			json.put("info", data.getStringExtra("content"));
			JSONArray images = new JSONArray();
			for (int i = 0; i < imagePaths.size(); i++) {
				images.put(new JSONObject().put("index", i).put("url", imagePaths.get(i)));
			}
			json.put("images", images);
			json.put("user_id", SharedPreferencesUtils.getParam(this, "phone", ""));
			BDLocation location = WisdomApplication.getInstance().currlocation;
			if (location != null) {
				json.put("Latitude", location.getLatitude());
				json.put("Longitude", location.getLongitude());
				json.put("LocationCity", location.getCity());
				json.put("LocationAddress", location.getAddrStr());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StatusManager.init();
		StatusManager.setOversee_UploadMsg_Status(Status.reading);
		DataManager.init(this);
		OverseeManager.getInstance().getUploadMsgResult(DataManager.createUploadMsgSuccessListener(),
				DataManager.createUploadMsgErrorListener(), json);
		while (StatusManager.getOversee_UploadMsg_Status() == Status.reading) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(StatusManager.getOversee_UploadMsg_Status());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			if (msg.what == Status.ready) {
				showToast("发送成功");
				setResult(RESULT_OK);
			} else {
				showToast("发送失败，请稍后再试");
			}
			finish();
		}
	};
}

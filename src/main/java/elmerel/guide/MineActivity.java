/*
 * Profile screen that shows the logged-in user's avatar and name from shared preferences and holds
 * the steps for replacing the avatar. onActivityResult chains those steps by request code: 17
 * (camera) and 18 (album) both start a crop that returns as 19, and 19 hands a file path to
 * upHeadImg. The upload is a Volley multipart request queued from a worker thread; a successful
 * reply reaches mHandler as message 5, which stores the returned image path under "headImg" so the
 * next onResume shows it. openId, copied from the stored username in loadData, becomes the
 * username query parameter of the upload.
 */
package elmerel.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.model.RequestManager;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.my.MultipartsRequest;
import elmerel.guide.my.SystemSettingActivity;
import elmerel.guide.my.UserFeedBackActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.FileUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TakePhotoUtil;
import elmerel.guide.view.SelectPopWindow;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends ActivityEx {

    private final static String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * The camera writes its photo here, and request 17 crops this same file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
    ImageView headImageView;
    TextView userName;
    String openId;

    SelectPopWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine);

        headImageView = (ImageView) findViewById(R.id.iv_center_login_head);
        userName = (TextView) findViewById(R.id.tv_center_login_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Runs on every resume, so a login or avatar change made on another screen shows when the user
     * returns. The avatar is loaded only when the stored value starts with "http", and the name is
     * replaced only when it is non-empty, so a logged-out user keeps the layout's defaults. openId
     * stays null until a login is seen.
     */
    private void loadData() {
        String headImg = (String) SharedPreferencesUtils.getParam(this, "headImg", "");
        String username = (String) SharedPreferencesUtils.getParam(this, "username", "");
        Boolean isLogin = (Boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
        if (isLogin){
            if (!TextUtils.isEmpty(headImg) && headImg.startsWith("http")){
                ImageLoader.getInstance().displayImage(headImg,headImageView);
            }
            if (!TextUtils.isEmpty(username)){
                userName.setText(username);
            }
            openId = username;
        }
    }

    public void order(View view){
        Toast.makeText(this,"我的订单", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
    }

    public void address(View view){
        Toast.makeText(this,"我的地址", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, GetAddressActivity.class);
        startActivity(intent);
    }

    public void setting(View view){
        Toast.makeText(this,"系统设置", Toast.LENGTH_SHORT).show();
        SystemSettingActivity.toMe(this);
    }

    public void feedback(View view){
        Toast.makeText(this,"意见反馈", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, UserFeedBackActivity.class);
        startActivity(intent);
    }

    public void headClick(View view){
        // The stored flag is re-read on each tap, so a user who has not logged in is sent to
        // RegisterActivity.
        Boolean isLogin = (Boolean) SharedPreferencesUtils.getParam(this, "isLogin", false);
        if (isLogin){
            Toast.makeText(this,"更换头像", Toast.LENGTH_SHORT).show();
        }else {
            RegisterActivity.toMe(this);
        }
    }

    private void showSelectDialog(View parent) {
        // Each option first dismisses the popup and resets the window alpha to 1. The camera
        // option needs mounted external storage because its output goes to tempFile there;
        // otherwise only a toast is shown.
        mPopWindow = new SelectPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopWindow.dismiss();
                mPopWindow.backgroundAlpha(MineActivity.this, 1f);
                switch (v.getId()) {
                    case R.id.ll_select01:
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            TakePhotoUtil.takePhotoByCamera(MineActivity.this, tempFile, 17);
                            break;
                        }
                        Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.ll_select02:
                        TakePhotoUtil.takePhotoAlbum(MineActivity.this, 18);
                        break;
                    default:
                        break;
                }

            }
        }, "拍照", "从相册选择");

        mPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread, where
     * the dialog and preferences are updated. Message 5 carries the raw JSON reply of the upload;
     * a missing "imgpath" key throws JSONException, which is logged, and the stored avatar stays
     * as it was.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5){
                closeProgressDialog();
                String response = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(response);
                    String imagePath = object.getString("imgpath");
                    SharedPreferencesUtils.setParam(MineActivity.this,"headImg",imagePath);
                    LogUtil.e("imagePath=="+imagePath);
                    if (!imagePath.isEmpty()) {
                        Log.d("wisely", "-----image:"+imagePath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Path of the saved cropped bitmap, written only when the crop result carries a bitmap instead
     * of a file Uri.
     */
    private String urlpath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are dropped, so a cancelled camera, album or crop step ends
        // the chain.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 18:
                // The album returns the picked image's Uri, which goes straight into the crop
                // step.
                if (data != null)
                    TakePhotoUtil.startPhotoZoom(this, data.getData(), 19);
                break;
            case 17:
                // The camera's result intent is not used; its photo is read back from tempFile.
                TakePhotoUtil.startPhotoZoom(this, Uri.fromFile(tempFile), 19);
                break;
            case 19:
                LogUtil.e("data==" + data);

                if (data == null) {
                    return;
                }
                String dataString = data.getDataString();
                // The cropped image comes back either as a file Uri or as a bitmap in the extras
                Uri dataUri = data.getData();
                String path = dataUri != null ? dataUri.getPath() : null;
                if (path != null && !TextUtils.isEmpty(path)) {
                    upHeadImg(path);
                    return;
                }
                // When there is no file path, the bitmap under "data" is written to temphead.jpg
                // and that file is uploaded.
                Bundle extras = data.getExtras();
                LogUtil.e("extras==" + extras);
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    LogUtil.e("photo==" + photo);
                    if (photo == null) {
                        return;
                    }
                    urlpath = FileUtil.saveFile(MineActivity.this, "temphead.jpg", photo);
                    LogUtil.e("urlpath==" + urlpath);
                    upHeadImg(urlpath);

                }

                break;
            default:
                break;

        }
    }

    /**
     * The progress dialog is shown on the calling thread before the worker starts; it is closed by
     * mHandler on success or by the error listener on failure.
     */
    private void upHeadImg(final String imgPath) {
        showProgressDialog("正在上传图片，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                upHeadImg2Service(imgPath);
            }
        }).start();
    }

    protected void upHeadImg2Service(String imgPath) {
        File file = new File(imgPath);
        LogUtil.e("file==" + file);
        // The username is URI-encoded before it is appended to the query string.
        String url = "http://upload.example:8000/app/api/member/uploadcard.jhtml" + "?username=" + Uri.encode(openId);
        MultipartsRequest mulreq = new MultipartsRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("uploadImg==" + response);
                // A null reply is not sent to the handler.
                if (response != null) {
                    Message msg = mHandler.obtainMessage(5, response);
                    mHandler.sendMessage(msg);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("uploadImgError==" + error);
                showToast("上传失败");
                closeProgressDialog();
            }
        }, "f_file[]", file, null);
        // 5 second timeout with one retry; with a backoff multiplier of 1.0, Volley raises the
        // timeout to 10 seconds for the retry.
        mulreq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        RequestManager.getRequestQueue().add(mulreq);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

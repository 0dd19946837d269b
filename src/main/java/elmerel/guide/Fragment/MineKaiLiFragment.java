/*
 * Shows the "mine" profile tab and handles its actions: the login state, avatar and name come from
 * SharedPreferences, the menu rows open other screens, and a logged-in user can change the avatar.
 * Changing the avatar goes through the pop window, then the camera (request 17) or the album (18),
 * then the crop step (19), and finally upHeadImg. upHeadImg starts a thread that queues a Volley
 * multipart upload, and mHandler stores the returned image path. The openId field is filled from
 * the stored username in loadData and is read later by address() and the upload URL. The service
 * row calls a fixed number after a phone-permission check.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.my.MultipartsRequest;
import elmerel.guide.my.SystemSettingActivity;
import elmerel.guide.my.UserFeedBackActivity;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.FileUtil;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PermissionUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.TakePhotoUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.view.SelectPopWindow;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MineKaiLiFragment extends Fragment implements View.OnClickListener {

    ActivityEx act;
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    ImageView headImageView;
    TextView userName;
    /**
     * The camera writes its capture to this fixed file at the root of external storage, and case
     * 17 of onActivityResult reads it back, so each new capture overwrites the last one.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
    SelectPopWindow mPopWindow;
    private TextView login;
    /**
     * Holds the path of the saved bitmap when the crop result carries only a thumbnail and no file
     * Uri.
     */
    private String urlpath;

    public static MineKaiLiFragment newInstance() {
        MineKaiLiFragment fragment = new MineKaiLiFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        // The cast requires the host activity to be an ActivityEx; act is later used for the
        // progress dialog, toasts and registration.
        act = (ActivityEx) getActivity();
        headImageView = (ImageView) view.findViewById(R.id.iv_center_login_head);
        userName = (TextView) view.findViewById(R.id.tv_center_login_name);
        view.findViewById(R.id.rl_mine_head).setOnClickListener(this);
        view.findViewById(R.id.miv_order).setOnClickListener(this);
        view.findViewById(R.id.miv_address).setOnClickListener(this);
        view.findViewById(R.id.miv_settings).setOnClickListener(this);
        view.findViewById(R.id.miv_feedback).setOnClickListener(this);
        view.findViewById(R.id.miv_server).setOnClickListener(this);
        login = (TextView) view.findViewById(R.id.tv_center_login);
        login.setOnClickListener(this);
        return view;

    }

    /**
     * Copied from the stored username on each logged-in loadData and never cleared on logout, so
     * it keeps its last value (null before the first logged-in load); it is sent as the address
     * extra and as the upload's username query value.
     */
    String openId;

    /**
     * 加载缓存中的数据
     */
    private void loadData() {
        //用户头像、名称、openid的初始化
        String headImg = (String) SharedPreferencesUtils.getParam(
                getActivity(), "headImg", "");
        String username = (String) SharedPreferencesUtils.getParam(
                getActivity(), "username", "");
        // Reads the three keys written elsewhere; the casts assume they were stored as String,
        // String and boolean.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(getActivity(), "isLogin", false);
        if (isLogin){
            if (!TextUtils.isEmpty(headImg)) {
                // Only values starting with "http" are loaded, so a local path stored under
                // headImg leaves the current image in place.
                if (headImg.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(headImg, headImageView);
                }
            }
            // An empty username leaves the name and login views with whatever visibility they
            // already had.
            if (!TextUtils.isEmpty(username)) {
                userName.setText(username);
                userName.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);
            }
            openId = username;
        }else {
            login.setVisibility(View.VISIBLE);
            userName.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made on the registration or settings screens
        // show when the user comes back to this tab.
        loadData();
    }

    /**
     * 订单
     *
     * @param view
     */
    public void order(View view) {
        startActivity(new Intent(getActivity(), MyOrderActivity.class));
    }

    /**
     * 收货地址
     *
     * @param view
     */
    public void address(View view) {
        Intent intent = new Intent(getActivity(), GetAddressActivity.class);
        intent.putExtra("openId", openId);
        startActivity(intent);
    }

    /**
     * 设置
     *
     * @param view
     */
    public void setting(View view) {
        SystemSettingActivity.toMe(getActivity());
    }

    /**
     * 意见反馈
     *
     * @param view
     */
    public void feedback(View view) {
        startActivity(new Intent(getActivity(), UserFeedBackActivity.class));
    }

    /**
     * 拍照和选图popwindow的监听事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The window is dismissed and the background alpha is reset before the switch, so any
            // tap on the window closes it, including a tap on an id the switch does not handle.
            mPopWindow.dismiss();
            mPopWindow.backgroundAlpha(getActivity(), 1f);
            switch (v.getId()) {
                //拍照
                case R.id.ll_select01:
                    // The camera option needs mounted external storage because tempFile lives
                    // there; otherwise the user only sees a toast.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // Request code 17 here must match the camera case in onActivityResult;
                        // album picks use 18.
                        TakePhotoUtil.takePhotoByCamera(getActivity(),
                                tempFile, 17);
                    } else {
                        Toast.makeText(getActivity(), "请确认已经插入SD卡",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                //从相册选取
                case R.id.ll_select02:
                    TakePhotoUtil.takePhotoAlbum(getActivity(), 18);
                    break;
                case R.id.tv_center_login:
                    RegisterActivity.toMe(act);
                    break;

            }
        }

    };


    /**
     * 点击头像，未登录时跳转注册
     *
     * @param view
     */
    public void headClick(View view) {
        // The login flag is read fresh on each tap, not taken from loadData, so a login finished
        // on another screen takes effect right away.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(getActivity(), "isLogin", false);
        if (!isLogin) {
            RegisterActivity.toMe(getActivity());
        } else {
            showSelectDialog(view);
        }

    }

    /**
     * 展示拍照选取布局
     *
     * @param view
     */
    private void showSelectDialog(View view) {
        // A new window is built on each call, and the field keeps the latest one so that
        // itemsOnClick can dismiss it.
        mPopWindow = new SelectPopWindow(getActivity(), itemsOnClick, "拍照",
                "从相册选择");
        mPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * onActivityResult的回调（回调前先使用startActivityForResult()方法，
     * 若不是回调startActivityForResult中使用的那个Activity,则结果无效）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user cancelling, is ignored for all three
        // request codes.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                // 点击拍照后的回调
                case 17:
                    // The capture is read from tempFile, the same file that was given to
                    // takePhotoByCamera, not from the returned intent.
                    Uri uri = Uri.fromFile(tempFile);
                    // Camera and album results both go through the crop step with code 19, which
                    // makes case 19 the only place an upload starts.
                    TakePhotoUtil.startPhotoZoom(getActivity(), uri, 19);
                    break;
                //从相册选择的回调
                case 18:
                    if (data != null) {
                        Uri uri2 = data.getData();
                        TakePhotoUtil.startPhotoZoom(getActivity(), uri2, 19);
                    } else {
                        return;
                    }
                    break;
                //对图片进行缩放
                case 19:
                    LogUtil.e("data==" + data);
                    if (data == null) {
                        return;
                    }
                    //如果没有剪裁结果，再使用原始图片
                    data.getDataString();
                    Uri cropUri = data.getData();
                    // The cropped file Uri is preferred. When it is absent or empty, the "data"
                    // bitmap extra is saved to temphead.jpg and uploaded instead. With no extras,
                    // or no bitmap, nothing is uploaded and no progress dialog appears.
                    String path = cropUri == null ? null : cropUri.getPath();
                    if (path == null || TextUtils.isEmpty(path)) {
                        Bundle extras = data.getExtras();
                        LogUtil.e("extras==" + extras);
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            LogUtil.e("photo==" + photo);
                            if (photo == null) {
                                return;
                            }
                            urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
                            LogUtil.e("urlpath==" + urlpath);
                            upHeadImg(urlpath);
                        }
                    } else {
                        upHeadImg(path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传用户头像
     *
     * @param urlpath
     */
    private void upHeadImg(final String urlpath) {
        // The dialog is shown on the calling thread before the worker starts; it is closed either
        // in mHandler on success or in the Volley error listener.
        act.showProgressDialog("正在上传图片，请稍候...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                upHeadImg2Service(urlpath);
            }
        }).start();
    }


    /**
     * 上传用户头像
     *
     * @param urlpath
     */
    protected void upHeadImg2Service(String urlpath) {
        final File file = new File(urlpath);
        LogUtil.e("file==" + file);
        // Posts the file as the multipart field "f_file[]", with openId appended as the username
        // query value.
        MultipartsRequest vrequest = new MultipartsRequest(
                "http://shop.example:8000/app/api/member/uploadcard.jhtml?username="+openId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("uploadImg==" + response);
                        // The response is handed to mHandler with what = 5, so the JSON parsing
                        // and the preference write run on the looper of the thread that built the
                        // fragment.
                        if (response != null) {
                            Message msg = mHandler.obtainMessage(5, response);
                            mHandler.sendMessage(msg);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("uploadImgError==" + error);
                act.showToast("上传失败");
                act.closeProgressDialog();
            }
        }, "f_file[]", file, null);
        // A 5000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 5000 ms.
        vrequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(vrequest);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed before parsing, so a malformed response still dismisses it. On
            // a JSONException the stored headImg stays as it was. The avatar view is not refreshed
            // here; the next loadData displays the new path, and only if it starts with "http".
            if (msg.what == 5) {
                act.closeProgressDialog();
                String response = (String) msg.obj;
                String imagePath = null;
                try {
                    JSONObject json = new JSONObject(response);
                    imagePath = json.getString("imgpath");
                    SharedPreferencesUtils.setParam(getActivity(), "headImg", imagePath);
                    LogUtil.e("imagePath==" + imagePath);
                    if (!imagePath.isEmpty())
                        Log.d("wisely", "-----image:" + imagePath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The head area and the login label share one path: a logged-out user goes to
            // registration, and a logged-in user gets the photo picker.
            case R.id.rl_mine_head:
            case R.id.tv_center_login:
                headClick(v);
                break;
            case R.id.miv_order:
                order(v);
                break;
            case R.id.miv_address:
                address(v);
                break;
            case R.id.miv_settings:
                setting(v);
                break;
            case R.id.miv_feedback:
                feedback(v);
                break;
            case R.id.miv_server:
                CheckPermission();
                break;
        }
    }


    private void CallPhone(){
            // ACTION_CALL dials at once, without the dialer's confirmation, and needs the
            // CALL_PHONE permission, which is why it is reached only through CheckPermission.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri dat = Uri.parse("tel:" + "000-0000000");
            intent.setData(dat);
            startActivity(intent);

    }

    private void CheckPermission(){
        // True runs once the permission is available and places the call; False only shows a
        // toast.
        PermissionUtil.verifyCallPhonePermissions(getActivity(),new PermissionUtil.Callback() {
            @Override
            public void True() {
                CallPhone();
            }

            @Override
            public void False() {
                ToastUtils.showToast(getActivity(),"请打开拨打电话权限");
            }
        });
    }
}

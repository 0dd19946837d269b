/*
 * Shows a bottom share board with five platform icons and a cancel button, and sends one share
 * through the Umeng ShareAction API for the tapped icon. The constructor stores the link, title,
 * text and image that every share reuses. showWindow builds and shows the popup and dims the
 * activity window. onClick maps the icon id to a SHARE_MEDIA value, starts the share, then closes
 * the popup and restores the alpha, while the result arrives later on umShareListener as a toast.
 */
package elmerel.guide.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import elmerel.guide.R;

/**
 * 参数：
 * url       1，当时点击分享按钮的那个窗口的地址
 * title    2,分享的标题
 * content    3，分享的内容
 * imageUrl    4，分享的图片 不能为空，必须传，且是完整的图片路径
 */

public class ShareWindow implements  View.OnClickListener {
    private PopupWindow mPopupWindow;
    private Activity context;
    private UMImage image;
    private String url="";
    private String title="";
    private String content="";
    private String imageUrl="";
    public ShareWindow (Activity context,String url,String title,String content,String imageUrl){
        this.context = context;
        this.url=url;
        this.title=title;
        this.content=content;
        this.imageUrl=imageUrl;
        // Config.REDIRECT_URL is a static library setting, so this assignment affects every share
        // made in the process, not only shares from this window.
        Config.REDIRECT_URL = "新浪后台的回调地址";
        // The image is built once here from imageUrl and reused for every platform.
        image = new UMImage(context,imageUrl);
    }
    public void showWindow(View parent) {
        // Each call inflates a new board and replaces mPopupWindow, so cancel and onClick close
        // the most recently shown popup; showWindow must run before either of them.
        View view = LayoutInflater.from(context).inflate(R.layout.shareboard, null);
        ImageView qqShare = (ImageView) view.findViewById(R.id.qq_share);
        ImageView weixinShare = (ImageView) view.findViewById(R.id.weixin_share);
        ImageView sinaShare = (ImageView) view.findViewById(R.id.sina_share);
        ImageView qzoneShare = (ImageView) view.findViewById(R.id.qzone_share);
        ImageView circleShare = (ImageView) view.findViewById(R.id.circle_share);
        TextView cancel = (TextView) view.findViewById(R.id.btn_share_cancel);
        qqShare.setOnClickListener(this);
        weixinShare.setOnClickListener(this);
        sinaShare.setOnClickListener(this);
        circleShare.setOnClickListener(this);
        qzoneShare.setOnClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                backgroundAlpha(context, 1f);
            }
        });

        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(R.style.select_anim);
        backgroundAlpha(context, 0.5f);

        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // With the listeners set in showWindow, only the five icons reach this method, so one case
        // matches and platform does not stay null.
        SHARE_MEDIA platform = null;
        ShareAction shareAction = new ShareAction(context);

        switch (v.getId()) {
            case R.id.sina_share:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.weixin_share:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.qq_share:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.id.qzone_share:
                platform = SHARE_MEDIA.QZONE;
                break;
            case R.id.circle_share:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }

        shareAction.setPlatform(platform)
                .setCallback(umShareListener)
                .withTitle(title)
                .withText(content)
                .withMedia(image)
                .withTargetUrl(url)
                .share();
        // The popup is closed and the window restored right after share() is called, not in the
        // callbacks, so it closes whatever the outcome.
        mPopupWindow.dismiss();
        backgroundAlpha(context, 1f);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);

            // platform is concatenated through the enum's toString, so the toast shows the
            // constant's name before the message.
            Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

/*
 * Shows the details of a place handed over as a serialized NearBean under the "bean" intent extra,
 * and lets the user start navigation to it or open it on a map. onCreate inflates the layout, then
 * initView binds the views, registers this activity as the click listener for the navigate, return
 * and map rows, fetches the GoToGuide helper and fills the views from the intent. onClick
 * dispatches on the view id, and the navigate and map actions use the bean stored by ShowContene,
 * doing nothing when it is absent.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mapapi.model.LatLng;

import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.model.NearBean;
import elmerel.guide.util.ImageCacheManager;

public class SiteDetailActivity extends Activity implements View.OnClickListener {
    private NetworkImageView iv_bg_hotel_detail;
    private TextView tv_name_hotel_detail;
    private TextView tv_addr_hotel_detail;
    private LinearLayout nav;
    private GoToGuide only;
    private Activity mActivity;
    private LinearLayout Go2Map;
    /**
     * Set by ShowContene from the launching intent; it stays null when the extra is missing, which
     * turns the navigate and map actions into no-ops.
     */
    private NearBean bean;
    //返回
    private ImageView iv_cell;
    private LinearLayout btnReturn;
    private TextView title;
    private TextView showContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.act_site_detail);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        iv_bg_hotel_detail = (NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);
        tv_name_hotel_detail = (TextView) findViewById(R.id.tv_name_hotel_detail);
        tv_addr_hotel_detail = (TextView) findViewById(R.id.tv_addr_hotel_detail);
        showContent = (TextView) findViewById(R.id.showContent);
        nav = (LinearLayout) findViewById(R.id.nav);
        nav.setOnClickListener(this);
        //返回键
        btnReturn = (LinearLayout) this.findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        // This must be assigned before any click reaches Guide, which calls routeplanToNavi on it.
        only = GoToGuide.getInstance(mActivity);
        //地图模式
        Go2Map = (LinearLayout) findViewById(R.id.Go2Map);
        Go2Map.setOnClickListener(this);
        // Called last so that every view it writes to is already bound.
        ShowContene();
    }

    private void ShowContene() {
        Intent intent = getIntent();
        bean = (NearBean) intent.getSerializableExtra("bean");
        // Without the extra, the views keep their layout defaults.
        if (bean == null) return;
        Log.d("Test", "Tag=" + this.getClass().getSimpleName() + ",bean=" + bean.toString());
        iv_bg_hotel_detail.setImageUrl(bean.getImage(),
                ImageCacheManager.getInstance().getImageLoader());
        iv_bg_hotel_detail.setDefaultImageResId(R.drawable.default_ima);
        // Null fields show as empty text; for example, a bean with no name leaves the title blank
        // instead of showing "null".
        tv_name_hotel_detail.setText(bean.getName() != null ? bean.getName() : "");
        //地址
        tv_addr_hotel_detail.setText(bean.getAddress() != null ? bean.getAddress() : "");
        //简介
        showContent.setText(bean.getDescription() != null ? bean.getDescription() : "");
    }

    private void Guide() {
        if (bean == null) return;
        // ret stays false unless route planning reports success, so an empty address also reaches
        // the failure branch below.
        boolean ret = false;
        if (TextUtils.isEmpty(bean.getAddress())) {
            Toast.makeText(mActivity, R.string.GuideError, Toast.LENGTH_LONG).show();
        } else {
            LatLng start = new LatLng(bean.getLatitude(), bean.getLongitude());
            //有两个经纬度
            LatLng end = new LatLng(Double.valueOf(bean.getLatitude()), Double.valueOf(bean.getLongitude()));
            // The address is passed as both label arguments.
            mLocation mLocation = new mLocation(start, end, bean.getAddress(), bean.getAddress());
            ret = only.routeplanToNavi(mLocation);
        }
        if (!ret) {
            Toast.makeText(mActivity, R.string.GuideError, Toast.LENGTH_LONG).show();
            Log.d("Test", "购物地,mLocation=" + bean.toString() + "bean=" + bean.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav:
                Guide();
                break;
            case R.id.btnReturn:
                finish();
                break;
            case R.id.Go2Map:
                if (bean==null)return;
                Intent intent = new Intent(mActivity, MapActivity.class);
                // The coordinates travel as Double extras under the keys "lat" and "lng", so the
                // receiving activity has to read them by those keys.
                intent.putExtra("lat",Double.valueOf(bean.getLatitude()));
                intent.putExtra("lng",Double.valueOf(bean.getLongitude()));
                startActivity(intent);
                break;
        }
    }

}

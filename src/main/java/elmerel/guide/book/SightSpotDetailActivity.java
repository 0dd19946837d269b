/*
 * Shows one scenic spot's details. On create it reads the spot id and phone from the intent,
 * starts the shared location service, shows the introduction tab and fetches the detail JSON
 * through a signed Volley request started from a pool thread. The parsed result reaches mHandler,
 * which stores company, fills the header views and hands the description and ticket types to the
 * two tab fragments; on failure it shows an error and finishes. Until that happens company stays
 * null, so the map, photo, share and navigation actions are skipped or report an error, and
 * favourite changes are not stored. The latest location fix from mListener is kept for navigation,
 * and favourite state lives both in the database and in a single "isLike" preference that
 * queryIsLike resyncs on each load.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.F_SightSpotIntroduction;
import elmerel.guide.Fragment.F_TicketPrice;
import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.model.NewGetSpotDetailResult;
import elmerel.guide.model.RequestManager;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ShareWindow;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SightSpotDetailActivity extends ActivityEx implements
        View.OnClickListener {
    /**
     * Message codes sent from the Volley callbacks to mHandler.
     */
    private final static int GET_SPOTDETAIL_SUCCESS = 1;
    private final static int GET_SPOTDETAIL_FAIL = 2;
    private LinearLayout btnReturn;
    private ImageView iv_cell;
    private TextView spotName, spotAddr, spotTel, spotRecomReason, book,
            tv_num_photo, nav;
    private LinearLayout Go2Map, CallPhone;
    private NetworkImageView iv_bg_hotel_detail;
    private TextView Introduction, Price;
    private ImageView IntroductionIma, PriceIma, iv_like;
    private String Tag = this.getClass().getSimpleName();
    public ScrollView scrollView;
    private F_SightSpotIntroduction fragment1;
    private F_TicketPrice fragment2;
    private LocationService locationService;
    /**
     * The spot to load, read from the "SpotId" extra; it is -1 when the extra is missing.
     */
    private int SpotId;
    private Activity act;
    private RelativeLayout spotImages;
    /**
     * The latest non-null fix from mListener; it stays null until the first fix arrives, and
     * navigation is refused while it is null.
     */
    private BDLocation mLocation;
    /**
     * The loaded spot data, null until GET_SPOTDETAIL_SUCCESS is handled; each click action that
     * reads it checks for null first.
     */
    private NewGetSpotDetailResult.DatasBean.CompanyBean company;
    private GoToGuide only;
    private FragmentManager manager;
    /**
     * The phone number comes from the "phone" extra, not from the loaded details, and is used both
     * for display and for dialing.
     */
    private String phone;
    private MyDatabaseDao databaseDao;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sight_spot_detail);
        ExitApplication.getInstance().addActivity(this);
        act = this;
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Undoes the registration and start done in initView, so the shared service stops delivering
     * fixes to this finished activity.
     */
    @Override
    protected void onDestroy() {
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onDestroy();
    }

    private void initView() {
        Intent intent = getIntent();
        SpotId = intent.getIntExtra("SpotId", -1);
        phone = intent.getStringExtra("phone");
        title = (TextView) findViewById(R.id.title);
        title.setText("景点详情");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        spotName = (TextView) findViewById(R.id.tv_name_hotel_detail);
        spotAddr = (TextView) findViewById(R.id.tv_addr_hotel_detail);
        spotTel = (TextView) findViewById(R.id.tv_tel_hotel_detail);
        spotRecomReason = (TextView) findViewById(R.id.tv_recommend01_hotel_detail);
        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
        Introduction = (TextView) findViewById(R.id.Introduction);
        Introduction.setOnClickListener(this);
        Price = (TextView) findViewById(R.id.Price);
        Price.setOnClickListener(this);
        IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
        PriceIma = (ImageView) findViewById(R.id.PriceIma);
        iv_bg_hotel_detail = (NetworkImageView) findViewById(R.id.iv_bg_hotel_detail);
        Go2Map = (LinearLayout) findViewById(R.id.Go2Map);
        Go2Map.setOnClickListener(this);
        CallPhone = (LinearLayout) findViewById(R.id.CallPhone);
        CallPhone.setOnClickListener(this);
        spotImages = (RelativeLayout) findViewById(R.id.spotimages);
        spotImages.setOnClickListener(this);
        iv_cell = (ImageView) findViewById(R.id.iv_cell);
        iv_cell.setVisibility(View.VISIBLE);
        iv_cell.setImageResource(R.drawable.icon_content_share);
        iv_cell.setOnClickListener(this);
        iv_like = (ImageView) findViewById(R.id.iv_like);
        iv_like.setVisibility(View.VISIBLE);
        iv_like.setOnClickListener(this);

        manager = getSupportFragmentManager();
        // 初始化景点介绍Fragment
        fragment1 = new F_SightSpotIntroduction();
        // 票价Fragment
        fragment2 = new F_TicketPrice();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 预订按钮
        book = (TextView) findViewById(R.id.book);
        book.setOnClickListener(this);
        // 导航按钮
        nav = (TextView) findViewById(R.id.nav);
        nav.setOnClickListener(this);
        // 获取应用中共用的locationservice实例，注册监听并启动定位
        locationService = ((WisdomApplication) act.getApplication()).locationService;
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        only = GoToGuide.getInstance(act);
        // Starts on the introduction tab, highlighting it and loading fragment1 into the replace
        // container before any data arrives.
        select1();
        manager.beginTransaction().replace(R.id.replace, fragment1).commit();
        scrollView.smoothScrollTo(0, 0);
        // The dialog stays up until mHandler handles one of the two result messages.
        showProgressDialog("正在加载");
        // The request is built on a pool thread; its callbacks only post to mHandler, so the view
        // work happens where the handler runs.
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                getSpotDetail();

            }
        });
        databaseDao = MyDatabaseDao.getInstance(getApplicationContext());
    }

    private void getSpotDetail() {
        // Builds the detail URL for SpotId and signs it with the account before sending it.
        String url = Constants.getTicketDetailUrl(SpotId);

        String theUrl = Utils.signTheUrlTwo(url, Constants.account);
        LogUtil.e("详情url=" + theUrl);
        StringRequest request = new StringRequest(theUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The whole JSON body is parsed into NewGetSpotDetailResult and handed to
                        // mHandler as msg.obj.
                        Gson gson = new Gson();
                        Message msg = mHandler.obtainMessage(
                                GET_SPOTDETAIL_SUCCESS,
                                gson.fromJson(response.toString(),
                                        NewGetSpotDetailResult.class));
                        mHandler.sendMessage(msg);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error ends in GET_SPOTDETAIL_FAIL, which closes this
                // screen.
                mHandler.sendEmptyMessage(GET_SPOTDETAIL_FAIL);
                LogUtil.e("error=" + error);
            }
        });
        RequestManager.getRequestQueue().add(request);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            // Switches back to the introduction; smoothScrollTo with the current offsets leaves
            // the scroll position where it was.
            case R.id.Introduction:
                select1();
                manager.beginTransaction().replace(R.id.replace, fragment1)
                        .commit();
                if (scrollView != null) {
                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;
            // The Price tab loads the ticket fragment and then scrolls fully to the bottom.
            case R.id.Price:
                select2();
                manager.beginTransaction().replace(R.id.replace, fragment2)
                        .commit();
                if (scrollView != null) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
                break;
            // Book opens the same ticket tab as Price but keeps the current scroll position;
            // select2 then hides the book button itself.
            case R.id.book:
                select2();
                manager.beginTransaction().replace(R.id.replace, fragment2)
                        .commit();
                if (scrollView != null) {
                    int x = scrollView.getScrollX();
                    int y = scrollView.getScrollY();
                    scrollView.smoothScrollTo(x, y);
                }
                break;
            case R.id.Go2Map:
                // Needs loaded data with both coordinates non-empty; the strings are parsed to
                // doubles and passed to MapActivity as the "lat" and "lng" extras.
                if (company != null) {
                    if (TextUtils.isEmpty(company.getLat())
                            || TextUtils.isEmpty(company.getLng())) {
                        return;
                    }

                    Intent intent2 = new Intent(act, MapActivity.class);
                    intent2.putExtra("lat", Double
                            .valueOf(company.getLat()));
                    intent2.putExtra("lng", Double
                            .valueOf(company.getLng()));

                    startActivity(intent2);

                }
                break;
            case R.id.CallPhone:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call.
                if (phone != null && phone.length() > 0) {
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                }
                break;
            case R.id.spotimages:
                // Opens the photo grid for this spot with the "sight" type, but only once the
                // details have loaded.
                if (company != null) {
                    StaggeredGridActivity.openMeForResuorce(act, SpotId, "sight");
                }
                break;
            case R.id.iv_cell:
                // Shares the spot name, its description or a fixed fallback text, and the first
                // image's cover when there is one; img stays null when there are no images.
                if (company != null) {
                    String hotelName = company.getName();
                    String des = company.getDescription();
                    String img = null;
                    if (company.getCompanyImgs() != null && !company.getCompanyImgs().isEmpty()) {
                        img = company
                                .getCompanyImgs()
                                .get(0)
                                .getCover();
                    }
                    if (des == null || TextUtils.isEmpty(des)) {
                        des = "享受美景，立即出发";
                    }
                    String url = "https://www.baidu.com/";

                    ShareWindow sw = new ShareWindow(act, url, hotelName, des, img);
                    sw.showWindow(v);
                }
                break;
            // 收藏
            case R.id.iv_like:
                // Toggles on the single stored "isLike" flag, which queryIsLike set from the
                // database when the details loaded.
                boolean is = (Boolean) SharedPreferencesUtils.getParam(
                        act, "isLike", false);
                if (is) {
                    deleteLike();
                    ToastUtils.showToast(act, "取消收藏");
                } else {
                    addMyLike();
                    ToastUtils.showToast(act, "收藏成功");
                }
                break;
            case R.id.nav:
                Log.d("Test", "Tag="
                        + this.getClass().getName()
                        + ",hotelDetailBean="
                        + company);
                // Navigation needs both a location fix and loaded spot data.
                if (mLocation == null || company == null) {
                    Toast.makeText(act, R.string.GuideError,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean TwoPointsSuccess = false;
                // Parsing the coordinates or planning the route may throw; any exception leaves
                // TwoPointsSuccess false, so the user gets the same error toast as for a failed
                // route.
                try {
                    LatLng start = new LatLng(mLocation.getLatitude(),
                            mLocation.getLongitude());
                    LatLng end = new LatLng(Double.valueOf(company
                            .getLat()),
                            Double.valueOf(company
                                    .getLng()));
                    mLocation loc = new mLocation(start, end,
                            mLocation.getAddrStr(), company
                            .getAddress());
                    TwoPointsSuccess = only
                            .routeplanToNavi(loc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TwoPointsSuccess) {
                    Toast.makeText(act, R.string.GuideError,
                            Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Introduction tab state: its label and marker are highlighted and the book button is shown.
     */
    private void select1() {
        Introduction.setTextColor(getResources().getColor(
                R.color.tab_font_sel_color));
        Price.setTextColor(getResources().getColor(
                R.color.EditTextColor));

        IntroductionIma.setVisibility(View.VISIBLE);
        PriceIma.setVisibility(View.INVISIBLE);

        book.setVisibility(View.VISIBLE);
    }

    /**
     * Price tab state: the book button is removed from the layout (GONE), since the ticket list is
     * already on screen.
     */
    private void select2() {
        Introduction.setTextColor(getResources().getColor(
                R.color.EditTextColor));
        Price.setTextColor(getResources().getColor(
                R.color.tab_font_sel_color));

        IntroductionIma.setVisibility(View.INVISIBLE);
        PriceIma.setVisibility(View.VISIBLE);

        book.setVisibility(View.GONE);
    }

    /**
     * A Handler made with no arguments uses the looper of the thread that created the activity, so
     * the view updates below run on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SPOTDETAIL_SUCCESS:
                    NewGetSpotDetailResult li = (NewGetSpotDetailResult) msg.obj;
                    // Stores the loaded data first, so queryIsLike and later clicks can use it.
                    company = li
                            .getDatas().getCompany();
                    queryIsLike();
                    String hotelName = company.getName();
                    if (!TextUtils.isEmpty(hotelName)) {
                        // Names longer than 16 characters are cut to the first 15 plus an
                        // ellipsis; a 20-character name shows as 15 characters followed by "…".
                        if (hotelName.length() > 16) {
                            hotelName = hotelName.substring(0, 15)
                                    + "…";
                        }
                    } else {
                        hotelName = "";
                    }
                    spotName.setText(hotelName);
                    spotAddr.setText(company
                            .getAddress());
                    if (TextUtils.isEmpty(phone)) {
                        spotTel.setText("暂无");
                    } else {
                        spotTel.setText(phone);
                    }
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(1);
                    df.setGroupingSize(0);
                    df.setRoundingMode(RoundingMode.FLOOR);
                    String img = null;
                    // get(0) throws on a null or empty image list; the catch leaves img null, so
                    // the background image and the photo count are left unset.
                    try {
                        NewGetSpotDetailResult.DatasBean.CompanyBean.CompanyImgsBean companyImgs = li.getDatas().getCompany()
                                .getCompanyImgs().get(0);
                        img = companyImgs.getSource();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(img)) {
                        iv_bg_hotel_detail.setImageUrl(img,
                                ImageCacheManager.getInstance()
                                        .getImageLoader());
                        tv_num_photo.setText(company
                                .getCompanyImgs().size()
                                + "");
                    }
                    // The introduction fragment takes an array of paragraphs; the whole
                    // description is passed as its single entry.
                    if (company
                            .getDescription() != null) {
                        String[] strs = new String[1];
                        strs[0] = company
                                .getDescription();
                        fragment1.setContents(strs);
                    }
                    // The ticket fragment receives the spot's ticket types, then its company id.
                    fragment2
                            .setSpecificValues(li.getDatas()
                                    .getCompany()
                                    .getCompanyTypes());
                    fragment2
                            .setCompanyId(li.getDatas().getCompany()
                                    .getCompanyId());

                    closeProgressDialog();
                    break;
                case GET_SPOTDETAIL_FAIL:
                    closeProgressDialog();
                    Toast.makeText(act, R.string.error,
                            Toast.LENGTH_SHORT).show();
                    // A failed load closes the screen after the toast.
                    finish();
                    break;
            }
        }
    };

    /******************************
     * 定位服务提供的接口
     ******************************/
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored, so the previous location is kept.
            if (location == null)
                return;

            SightSpotDetailActivity.this.mLocation = location;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享回调需要转交给UMShareAPI
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Saves this spot as a favourite with its id, name and first cover (an empty string when there
     * are none) plus fixed category values, then sets the shared flag and the filled icon.
     */
    private void addMyLike() {
        if (company != null) {
            CollectGoodsBean bean = CollectGoodsBean.getInstance(
                    company.getCompanyId(), "景点",
                    company.getName(),
                    company.getCompanyImgs() != null && !company.getCompanyImgs().isEmpty()
                            ? company.getCompanyImgs().get(0).getCover() : "",
                    4.0, "名胜景区", 209D);
            databaseDao.addCollectGoods(bean);
            SharedPreferencesUtils.setParam(act, "isLike", true);
            iv_like.setImageResource(R.drawable.icon_collection1);
        }

    }

    /**
     * Matches the icon and the shared "isLike" flag to whether the database holds a favourite for
     * this company id; because the flag is one key for all spots, this resync on each load is what
     * makes it refer to the current spot.
     */
    private void queryIsLike() {
        if (company != null) {
            CollectGoodsBean bean = databaseDao
                    .queryCollectGood(company.getCompanyId());
            if (bean != null) {
                iv_like.setImageResource(R.drawable.icon_collection1);
                SharedPreferencesUtils.setParam(act, "isLike", true);
            } else {
                iv_like.setImageResource(R.drawable.icon_collection);
                SharedPreferencesUtils.setParam(act, "isLike", false);
            }
        }
    }

    /**
     * Removes the favourite by company id and resets the icon and the flag to the not-liked state.
     */
    private void deleteLike() {
        if (company != null) {
            databaseDao.delectCollectGood(company.getCompanyId());
            iv_like.setImageResource(R.drawable.icon_collection);
            SharedPreferencesUtils.setParam(act, "isLike", false);
        }
    }
}

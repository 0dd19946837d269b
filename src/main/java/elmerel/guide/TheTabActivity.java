/*
 * Hosts the home screen: a swipeable pager of seventeen category fragments with a tab strip, a
 * header with an area picker, a category popup and links to other screens, plus a one-shot
 * location fix that can reset the area label. onCreate wires the views first, then builds the
 * pager, then starts the application's shared location service, then queues an offline map
 * download and asks for location permission. Popup entries come back through the single onClick
 * switch, which closes the popup and jumps the pager to a fixed index. Those indices depend on the
 * order in which InitViewPager adds fragments. onResume pushes the statically held region into the
 * label and the current page.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import elmerel.guide.Fragment.F_FarmStay;
import elmerel.guide.Fragment.GuideCommonFragment;
import elmerel.guide.Fragment.GuideFoodsFragment;
import elmerel.guide.Fragment.GuideFoodsFragment1;
import elmerel.guide.Fragment.GuideFragment;
import elmerel.guide.Fragment.GuideHelpFragment;
import elmerel.guide.Fragment.GuideSpotsFragment1;
import elmerel.guide.Fragment.HomeFragment;
import elmerel.guide.Fragment.MyFragmentPagerAdapter;
import elmerel.guide.Fragment.ShoppingFragment;
import elmerel.guide.Fragment.helper.CiceroneWorkHelper;
import elmerel.guide.Fragment.helper.TravelAgencyIWorkHelper;
import elmerel.guide.Fragment.libertinismFragment;
import elmerel.guide.find.Find_newActivity;
import elmerel.guide.find.SelectAddressActivity;
import elmerel.guide.indicator.TabPageIndicator;
import elmerel.guide.my.MyActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.PermissionUtil;
import elmerel.guide.util.PopupWindowUtil;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.view.CustomViewpager;

import java.util.ArrayList;

/**
 * Implements MKOfflineMapListener so Downloadmap can pass itself to MKOfflineMap.init; the state
 * callback is empty, so download progress is not reported anywhere.
 */
public class TheTabActivity extends ActivityEx implements View.OnClickListener, MKOfflineMapListener {

  /**
   * Static, so a first back press recorded by exit() stays recorded across instances of this
   * activity for the life of the process.
   */
  private static boolean isExit = false;
  /**
   * Passed as the "type" argument of the GuideFragment at pager index 12; agency below goes to the
   * one at index 13.
   */
  public static final String guide = "travelGuide";
  public static final String agency = "travelAgency";
  private LocationService locationService;
  private TabPageIndicator indicator;
  private CustomViewpager viewPager;
  /**
   * Filled from the "currentIndex" extra in InitViewPager; the page shown at start comes from the
   * "PagerIndex" extra instead.
   */
  private int currIndex = 0;
  private MyFragmentPagerAdapter fragmentAdapter;
  private ArrayList<Fragment> fragmentList;
  private Activity mActivity;
  private LinearLayout ll_choice_area;
  private RelativeLayout titleBar;
  private TextView scanView, tv_choice_area;
  private LinearLayout Nearby;
  private LinearLayout Return;
  private PopupWindow allSelect;
  private PopupWindow mPop;
  /**
   * Created in Downloadmap and stays null until onCreate reaches that call.
   */
  private MKOfflineMap mOffline = null;
  private TextView tv_home_my;
  private RelativeLayout rl_home;
  /***
   * 监听功能函数
   */
  private BDLocationListener mListener = new BDLocationListener() {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // Null results are ignored and leave the service running, so only a non-null fix stops it;
      // each start therefore yields at most one label update.
      if (null != location) {
        String address = location.getAddrStr();
        // A fix without an address string is treated as empty so contains() below cannot throw; an
        // empty address then counts as outside the city.
        if (address == null) {
          address = "";
        }
        // Example: an address containing 凯里 leaves the label as it was; any other address,
        // including an empty one, sets it to 凯里市.
        if (!address.contains("凯里")) {
          tv_choice_area.setText("凯里市");
        }
        locationService.stop(); // 关闭定位服务
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView; Android rejects window feature requests once content has
    // been set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Registers this activity with ExitApplication, whose exit() the second back press calls.
    ExitApplication.getInstance().addActivity(this);
    setContentView(R.layout.act_new_home_page);
    mActivity = this;
    // initView must come before initLocation: the location callback writes to tv_choice_area,
    // which is null until initView runs.
    initView();
    InitViewPager();
    initLocation();
    Downloadmap();
    CheckPermission();
  }

  /**
   * Queues the offline map of 吉安市: init(this) binds this activity as the listener, and a download
   * starts only when the city search returns exactly one record; a null result or several matches
   * start nothing.
   */
  private void Downloadmap() {
    mOffline = new MKOfflineMap();
    mOffline.init(this);
    //查找要下载的城市
    ArrayList<MKOLSearchRecord> records1 = mOffline.searchCity("吉安市");
    if (records1 != null && records1.size() == 1) {
      int cityID = records1.get(0).cityID;
      mOffline.start(cityID);

    }

  }

  // ////////////动态权限检查///////////////////////
  // 权限检查

  private void CheckPermission() {
    PermissionUtil.verifyLocationPermissions(mActivity);
  }

  @Override
  public void onGetOfflineMapState(int type, int state) {
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      Boolean firstCourse = (Boolean) SharedPreferencesUtils.getParam(mActivity, "first", true);
    }
  }

  /**
   * Covers the whole screen with the overlay from getBottom, anchored to the bottom of rl_home
   * over a mask-coloured background, so rl_home must already be found by initView.
   */
  private void showIntroduce() {
    View view = getBottom();
    mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    mPop.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
    mPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
        R.color.mask)));
    mPop.showAtLocation(rl_home, Gravity.BOTTOM, 0, 0);
  }

  /**
   * Step flag for the intro overlay: true means the next tap on iv_guide2 shows the second step,
   * false means it shows the final one. As a field it keeps its value between showings.
   */
  boolean one = true;

  /**
   * Builds the intro overlay; only the close button, iv_guide2 and iv_guide6 get the click
   * handler, so the other images do not react to taps.
   */
  private View getBottom() {
    View view = View.inflate(mActivity, R.layout.popwindow_intro, null);
    final ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
    final ImageView iv_guide1 = (ImageView) view.findViewById(R.id.iv_guide1);
    final ImageView iv_guide2 = (ImageView) view.findViewById(R.id.iv_guide2);
    final ImageView iv_guide3 = (ImageView) view.findViewById(R.id.iv_guide3);
    final ImageView iv_guide4 = (ImageView) view.findViewById(R.id.iv_guide4);
    final ImageView iv_guide5 = (ImageView) view.findViewById(R.id.iv_guide5);
    final ImageView iv_guide6 = (ImageView) view.findViewById(R.id.iv_guide6);
    View.OnClickListener o = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.iv_close:
            popDismiss();
            break;
          case R.id.iv_guide2:
            // First tap replaces image 1 with images 3 and 4. Second tap hides images 1 to 4,
            // shows 5 and 6, and rearms the flag so a later overlay starts from the first step;
            // image 6 then closes the overlay.
            if (one) {
              iv_guide1.setVisibility(View.GONE);
              iv_guide3.setVisibility(View.VISIBLE);
              iv_guide4.setVisibility(View.VISIBLE);
              one = false;
            } else {
              iv_guide1.setVisibility(View.GONE);
              iv_guide3.setVisibility(View.GONE);
              iv_guide4.setVisibility(View.GONE);
              iv_guide2.setVisibility(View.GONE);
              iv_guide5.setVisibility(View.VISIBLE);
              iv_guide6.setVisibility(View.VISIBLE);
              one = true;
            }
            break;
          case R.id.iv_guide6:
            popDismiss();
            break;
        }
      }
    };
    closeView.setOnClickListener(o);
    iv_guide2.setOnClickListener(o);
    iv_guide6.setOnClickListener(o);
    return view;
  }

  /**
   * Does nothing when the overlay was never created or is no longer showing.
   */
  private void popDismiss() {
    if (mPop != null && mPop.isShowing()) {
      mPop.dismiss();
    }
  }

  /**
   * Builds seventeen pages in a fixed order and binds them to the pager and the tab strip. Order
   * matters: onClick jumps by position, e.g. bank goes to index 10, the GuideCommonFragment with
   * category 11, so inserting or moving a page shifts every later jump target.
   */
  public void InitViewPager() {
    Intent intent = getIntent();
    if (intent != null) {
      // Defaults to 0 when the extra is missing.
      currIndex = intent.getIntExtra("currentIndex", 0);
    }
    viewPager = (CustomViewpager) findViewById(R.id.viewPager);
    // 把要显示的fragment都放到fragmentList
    fragmentList = new ArrayList<Fragment>();
    // Index 0, the page the hotel popup entry selects.
    HomeFragment hotelFragment = (HomeFragment) HomeFragment.getInstance("hotel");
    fragmentList.add(hotelFragment);
    GuideSpotsFragment1 fragment1 = new GuideSpotsFragment1();
    Bundle bundle1 = new Bundle();
    bundle1.putInt("category", 1);
    fragment1.setArguments(bundle1);
    fragmentList.add(fragment1);

    GuideFoodsFragment1 fragment3 = new GuideFoodsFragment1();
    Bundle bundle3 = new Bundle();
    bundle3.putInt("category", 3);
    fragment3.setArguments(bundle3);
    fragmentList.add(fragment3);
    ShoppingFragment fragment5 = new ShoppingFragment();
    Bundle bundle5 = new Bundle();
    bundle5.putInt("category", 5);
    fragment5.setArguments(bundle5);
    fragmentList.add(fragment5);
    libertinismFragment fragment4 = new libertinismFragment();
    Bundle bundle4 = new Bundle();
    bundle4.putInt("category", 4);
    fragment4.setArguments(bundle4);
    fragmentList.add(fragment4);

    GuideCommonFragment fragment6 = new GuideCommonFragment();
    Bundle bundle6 = new Bundle();
    bundle6.putInt("category", 6);
    fragment6.setArguments(bundle6);
    fragmentList.add(fragment6);
    GuideCommonFragment fragment7 = new GuideCommonFragment();
    Bundle bundle7 = new Bundle();
    bundle7.putInt("category", 7);
    fragment7.setArguments(bundle7);
    fragmentList.add(fragment7);
    GuideCommonFragment fragment8 = new GuideCommonFragment();
    Bundle bundle8 = new Bundle();
    bundle8.putInt("category", 8);
    fragment8.setArguments(bundle8);
    fragmentList.add(fragment8);
    GuideCommonFragment fragment9 = new GuideCommonFragment();
    Bundle bundle9 = new Bundle();
    // Index 8 carries category 10 and index 9 below carries category 9, so page position and
    // category value do not follow one sequence.
    bundle9.putInt("category", 10);
    fragment9.setArguments(bundle9);
    fragmentList.add(fragment9);
    GuideCommonFragment fragment10 = new GuideCommonFragment();
    Bundle bundle10 = new Bundle();
    bundle10.putInt("category", 9);
    fragment10.setArguments(bundle10);
    fragmentList.add(fragment10);
    GuideCommonFragment fragment11 = new GuideCommonFragment();
    Bundle bundle11 = new Bundle();
    bundle11.putInt("category", 11);
    fragment11.setArguments(bundle11);
    fragmentList.add(fragment11);
    GuideCommonFragment fragment12 = new GuideCommonFragment();
    Bundle bundle12 = new Bundle();
    bundle12.putInt("category", 12);
    fragment12.setArguments(bundle12);
    fragmentList.add(fragment12);
    // Indices 12 and 13 are the same GuideFragment class, told apart by the type constant and a
    // Serializable helper object in their arguments.
    GuideFragment fragment13 = new GuideFragment();
    Bundle bundle13 = new Bundle();
    bundle13.putInt("category", 14);
    bundle13.putString("type", guide);
    bundle13.putSerializable("helper", new CiceroneWorkHelper());
    fragment13.setArguments(bundle13);
    fragmentList.add(fragment13);
    GuideFragment fragment14 = new GuideFragment();
    Bundle bundle14 = new Bundle();
    bundle14.putInt("category", 15);
    bundle14.putString("type", agency);
    bundle14.putSerializable("helper", new TravelAgencyIWorkHelper());
    fragment14.setArguments(bundle14);
    fragmentList.add(fragment14);
    // The last three pages, indices 14 to 16, all receive category 3, the same value as the food
    // page at index 2.
    GuideFoodsFragment fragment15 = new GuideFoodsFragment();
    Bundle bundle15 = new Bundle();
    bundle15.putInt("category", 3);
    fragment15.setArguments(bundle15);
    fragmentList.add(fragment15);
    F_FarmStay fragment16 = new F_FarmStay();
    Bundle bundle16 = new Bundle();
    bundle16.putInt("category", 3);
    fragment16.setArguments(bundle16);
    fragmentList.add(fragment16);
    GuideHelpFragment fragment17 = new GuideHelpFragment();
    Bundle bundle17 = new Bundle();
    bundle17.putInt("category", 3);
    fragment17.setArguments(bundle17);
    fragmentList.add(fragment17);
    // 绑定适配器
    fragmentAdapter = new MyFragmentPagerAdapter(this, getSupportFragmentManager(), fragmentList);
    viewPager.setAdapter(fragmentAdapter);
    // Keeps up to three pages on each side of the current one alive, so their views are not
    // rebuilt on every swipe to a neighbour.
    viewPager.setOffscreenPageLimit(3);
    // 该类封装了顶部tab的逻辑
    indicator = (TabPageIndicator) findViewById(R.id.indicator);
    // Called after setAdapter so the pager already holds its pages when the tab strip is attached.
    indicator.setViewPager(viewPager);
    // Opening page from the "PagerIndex" extra, falling back to the first page.
    int PagerIndex = getIntent().getIntExtra("PagerIndex", 0);
    viewPager.setCurrentItem(PagerIndex);
  }

  private void initView() {
    ll_choice_area = (LinearLayout) findViewById(R.id.ll_choice_area);
    ll_choice_area.setOnClickListener(this);
    tv_choice_area = (TextView) findViewById(R.id.tv_choice_area);
    Nearby = (LinearLayout) findViewById(R.id.Nearby);
    Nearby.setOnClickListener(this);
    titleBar = (RelativeLayout) findViewById(R.id.titleBar);
    scanView = (TextView) findViewById(R.id.scanView);
    scanView.setOnClickListener(this);
    tv_home_my = (TextView) findViewById(R.id.tv_home_my);
    tv_home_my.setOnClickListener(this);
    rl_home = (RelativeLayout) findViewById(R.id.rl_home);
    Return = (LinearLayout) findViewById(R.id.Return);
    // Return uses its own listener instead of this activity's onClick, so its taps only finish
    // this activity.
    Return.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mActivity.finish();
      }
    });
  }

  private void initLocation() {
    // The service is owned by WisdomApplication and shared; this cast requires the application
    // class to be WisdomApplication.
    locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
    // 注册监听
    locationService.registerListener(mListener);
    /***
     * 设置定位参数
     */
    locationService.setLocationOption(locationService.getOption());
    // 定位SDK
    // start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用request
    locationService.start();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The shared service outlives this activity, so without unregistering it would keep mListener,
    // which points back into this activity.
    if (locationService != null) {
      locationService.unregisterListener(mListener);
      locationService.stop();
    }
  }

  @Override
  public void onClick(View v) {
    // Handles the header buttons and every popup entry wired in showTypeWindow; popup entries
    // close the popup first and then, where a page exists, jump the pager by position.
    switch (v.getId()) {
      case R.id.ll_choice_area:
        SelectRegion();
        break;
      case R.id.Nearby:
        // 展示首页中间所有选择项
        showTypeWindow();
        break;
      case R.id.scanView:
        startActivity(new Intent(this, Find_newActivity.class));
        // Finishes after opening the search screen, so backing out of that screen does not return
        // here.
        finish();
        break;
      case R.id.Return:
        finish();
        break;
      case R.id.tv_home_my:// 我的
        Intent goMyActivity = new Intent(this, MyActivity.class);
        startActivity(goMyActivity);
        break;
      case R.id.AreaClose:
        closeAreaChoice();
        break;
      case R.id.spot://景点
        DismissWinodwNever();
        viewPager.setCurrentItem(1);
        break;
      case R.id.wc://厕所
        DismissWinodwNever();
        viewPager.setCurrentItem(5);
        break;
      case R.id.foood://美食
        DismissWinodwNever();
        viewPager.setCurrentItem(2);
        break;
      case R.id.busStation://汽车站
        DismissWinodwNever();
        viewPager.setCurrentItem(8);
        break;
      // Bus stop, gas station, hospital, ATM and FindBeautifulScenery only close the popup and
      // keep the current page.
      case R.id.catStation://公交站
        DismissWinodwNever();
        break;
      case R.id.gasStation://加油站
        DismissWinodwNever();
        break;
      case R.id.parking://停车场
        DismissWinodwNever();
        viewPager.setCurrentItem(6);
        break;
      case R.id.hotel://宾馆
        DismissWinodwNever();
        viewPager.setCurrentItem(0);
        break;
      // Supermarket and speciality both go to index 3, the ShoppingFragment page.
      case R.id.shoping://超市
        DismissWinodwNever();
        viewPager.setCurrentItem(3);
        break;
      case R.id.speciality://特产
        DismissWinodwNever();
        viewPager.setCurrentItem(3);
        break;
      case R.id.hospital://医院
        DismissWinodwNever();
        break;
      case R.id.drugstore://药店
        DismissWinodwNever();
        viewPager.setCurrentItem(11);
        break;
      case R.id.bank://银行
        DismissWinodwNever();
        viewPager.setCurrentItem(10);
        break;
      case R.id.atm://ATM机
        DismissWinodwNever();
        break;
      case R.id.FindBeautifulScenery:
        DismissWinodwNever();
        break;

      default:
        break;
    }
  }

  /**
   * 双击退出
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed here and never reaches super.onKeyDown, so the default back
    // handling is skipped and exit() decides instead.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The first call only sets isExit and shows a toast; any later call finishes this activity and
   * then asks ExitApplication to exit.
   */
  private void exit() {
    if (!isExit) {
      isExit = true;
      Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
    } else {
      finish();
      ExitApplication.getInstance().exit();
    }
  }

  /***
   * 关闭地图的旋转、俯视手势以及缩放按钮和比例尺
   */
  public void MapUiSettings(BaiduMap mBaiduMap, MapView mapView) {
    // Dereferences both arguments at once, so callers must pass a map and a view that already
    // exist.
    UiSettings uiSettings = mBaiduMap.getUiSettings();
    uiSettings.setRotateGesturesEnabled(false);
    uiSettings.setOverlookingGesturesEnabled(false);
    mapView.showZoomControls(false);// 隐藏缩放按钮
    mapView.showScaleControl(false);// 隐藏比例尺
  }

  private void SelectRegion() {
    Intent intent = new Intent(mActivity, SelectAddressActivity.class);
    startActivity(intent);
  }

  @Override
  protected void onResume() {
    // Read on every resume, so a region chosen on another screen appears when this one comes back;
    // a null or empty region leaves the label and pages untouched.
    String region = Constants.Region;
    if (!TextUtils.isEmpty(region)) {
      tv_choice_area.setText(region);
      // Any exception from getting the current fragment or from its onAreaSelect is printed and
      // swallowed, so a page that cannot take the region does not stop onResume.
      try {
        fragmentAdapter.getCurrentFragment().onAreaSelect(region);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    super.onResume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    switch (requestCode) {
      // Only request code 2 is examined; an empty result array, which a cancelled request can
      // yield, is treated as a denial.
      case 2:
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          LogUtil.e("用户同意定位授权");
        } else {
          ToastUtils.showToast(getApplicationContext(), "请打开定位权限！");
          LogUtil.e("用户拒绝定位授权");
        }
        break;
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /****
   * 展示首页所有选择项的PoPwindow
   */
  public void showTypeWindow() {
    // A new view and popup are built on every call; allSelect holds only the newest, which is the
    // one DismissWinodw closes.
    View view = LayoutInflater.from(mActivity).inflate(
        R.layout.view_all_select, null, false);
    allSelect = new PopupWindowUtil(mActivity, view).Builder().showAtViewDown(titleBar, 0, 0);
    TextView tv_spot = (TextView) view.findViewById(R.id.spot);
    TextView tv_wc = (TextView) view.findViewById(R.id.wc);
    TextView FindBeautifulScenery = (TextView) view.findViewById(R.id.FindBeautifulScenery);
    TextView tv_food = (TextView) view.findViewById(R.id.foood);
    TextView tv_BusStation = (TextView) view.findViewById(R.id.busStation);
    TextView tv_catStation = (TextView) view.findViewById(R.id.catStation);
    TextView tv_gas_station = (TextView) view.findViewById(R.id.gasStation);
    TextView tv_parking = (TextView) view.findViewById(R.id.parking);
    TextView tv_hotel = (TextView) view.findViewById(R.id.hotel);
    TextView tv_shopping = (TextView) view.findViewById(R.id.shoping);
    TextView tv_speciality = (TextView) view.findViewById(R.id.speciality);
    TextView tv_hospital = (TextView) view.findViewById(R.id.hospital);
    TextView tv_drugstore = (TextView) view.findViewById(R.id.drugstore);
    TextView tv_bank = (TextView) view.findViewById(R.id.bank);
    TextView tv_machine = (TextView) view.findViewById(R.id.atm);
    // Every entry reports to this activity's onClick, which maps entry ids to pager indices.
    tv_spot.setOnClickListener(this);
    tv_wc.setOnClickListener(this);
    FindBeautifulScenery.setOnClickListener(this);
    tv_food.setOnClickListener(this);
    tv_BusStation.setOnClickListener(this);
    tv_catStation.setOnClickListener(this);
    tv_gas_station.setOnClickListener(this);
    tv_parking.setOnClickListener(this);
    tv_hotel.setOnClickListener(this);
    tv_shopping.setOnClickListener(this);
    tv_speciality.setOnClickListener(this);
    tv_hospital.setOnClickListener(this);
    tv_drugstore.setOnClickListener(this);
    tv_bank.setOnClickListener(this);
    tv_machine.setOnClickListener(this);
  }

  /****
   * 关闭展示首页所有选择项的PopWindow
   */
  public void DismissWinodw() {
    // No-op when the popup was never opened or is already gone.
    if (allSelect != null && allSelect.isShowing()) {
      allSelect.dismiss();
    }
  }

  /**
   * Every popup entry in onClick closes the popup through this wrapper.
   */
  private void DismissWinodwNever() {
    DismissWinodw();
  }

}

/*
 * Runs a keyword search that needs a device location first. Pressing the keyboard's search key
 * starts the location service when no fix is cached. The location listener replaces any fix
 * outside a fixed circle with the circle's center, stops the service and fires the search. Later
 * searches reuse the cached location. The Volley reply is parsed with Gson and posted to mHandler,
 * which builds one tab per product category found in the results and binds them to the ViewPager
 * and SlidingTabLayout. Each tab's fragment gets the whole result list, and SpecialityFragment,
 * for one, filters it down to its own category.
 */
package elmerel.guide.Search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.SearchBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.view.SlidingTabLayout;

import java.util.ArrayList;

public class SearchActivity extends ActivityEx implements View.OnClickListener, TextView.OnEditorActionListener{

    /**
     * Message codes shared by the Volley callbacks in doSearch and mHandler; MSG_SUCCESS carries
     * the parsed list in Message.obj, and the other two carry nothing.
     */
    private final static int    MSG_SUCCESS = 0;
    private final static int    MSG_FAILED = 1;
    private final static int    MSG_NO_RESULT = 2;

    private TextView            tv_search_cancel; // 取消

    private EditText            et_search;

    private SlidingTabLayout    mTabLayout; // Tab
    private ViewPager           mViewPager; // Pager
    private ArrayList<PagerItem>mTab = new ArrayList<PagerItem>();

    /**
     * Rebuilt on every doSearch call and used only to build and log that request.
     */
    private String              mSearchUrlParams; // 搜索请求地址

    // Pager
    private PagerItem    spotPager;
    /**
     * These are recreated with fresh fragments on every successful search, so a new result set
     * never reuses old fragments or their arguments.
     */
    private PagerItem    linePager;
    private PagerItem    hotelPager;
    private PagerItem    foodsPager;
    private PagerItem    specialityPager; // 特产
    private PagerItem    relaxPager;

    private LocationService locationService;
    /**
     * Stays null until the first fix is handled; while it is null, a search press starts the
     * location service instead of searching.
     */
    private BDLocation mLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // 退出程序处理
        ExitApplication.getInstance().addActivity(this);

        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_Search);
        et_search.setOnEditorActionListener(this);

        // Opens the soft keyboard with the window, so a query can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.id_view_pager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.id_tab);

        // 本地定位
        locationService = ((WisdomApplication) getApplication()).locationService;
        // 注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getOption());
    }

    @Override
    protected void onDestroy() {
        // 取消监听 SDK
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            // Unregistering before stopping keeps the service held by the application from calling
            // back into this destroyed activity.
            locationService.stop();
        }
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it handles messages
     * on the looper of the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // The unchecked cast relies on doSearch sending only ArrayList<SearchBean>
                    // with MSG_SUCCESS.
                    ArrayList<SearchBean> list = (ArrayList<SearchBean>) msg.obj;
                    // 分类返回结果
                    spotPager = new PagerItem("景点", new SpotFragment());
                    linePager = new PagerItem("线路", new LineFragment());
                    hotelPager = new PagerItem("住宿", new HotelFragment());
                    foodsPager = new PagerItem("美食", new FoodsFragment());
                    specialityPager = new PagerItem("特产", new SpecialityFragment());
                    relaxPager = new PagerItem("玩乐", new RelaxFragment());
                    // Tabs appear in the order their category first occurs in the results; for
                    // example, ids 1, 7, 1 give the 线路 tab, then the 景点 tab.
                    ArrayList<PagerItem> mFragmentList = new ArrayList<PagerItem>();
                    for (SearchBean bean : list) {
                        if (bean.getProductCategoryId() == 7) { // 景点
                            // This check adds a category's tab and sets its arguments only once,
                            // even when several results share that id.
                            if (mFragmentList.indexOf(spotPager) == -1) {
                                mFragmentList.add(spotPager);
                                Bundle args = new Bundle();
                                // The full, unfiltered list is passed; each fragment picks out its
                                // own category.
                                args.putSerializable("list", list);
                                spotPager.getFragment().setArguments(args);
                            }
                        } else if (bean.getProductCategoryId() == 1) { // 线路
                            if (mFragmentList.indexOf(linePager) == -1) {
                                mFragmentList.add(linePager);
                                Bundle args = new Bundle();
                                args.putSerializable("list", list);
                                linePager.getFragment().setArguments(args);
                            }
                        } else if (bean.getProductCategoryId() == 6) { // 住宿
                            if (mFragmentList.indexOf(hotelPager) == -1) {
                                mFragmentList.add(hotelPager);
                                Bundle args = new Bundle();
                                args.putSerializable("list", list);
                                hotelPager.getFragment().setArguments(args);
                            }
                        } else if (bean.getProductCategoryId() == 9) { // 美食
                            if (mFragmentList.indexOf(foodsPager) == -1) {
                                mFragmentList.add(foodsPager);
                                Bundle args = new Bundle();
                                args.putSerializable("list", list);
                                foodsPager.getFragment().setArguments(args);
                            }
                        } else if (bean.getProductCategoryId() == 2) {
                            if (mFragmentList.indexOf(specialityPager) == -1) {
                                mFragmentList.add(specialityPager);
                                Bundle args = new Bundle();
                                args.putSerializable("list", list);
                                specialityPager.getFragment().setArguments(args);
                            }
                        } else if (bean.getProductCategoryId() == 12) {
                            if (mFragmentList.indexOf(relaxPager) == -1) {
                                mFragmentList.add(relaxPager);
                                Bundle args = new Bundle();
                                args.putSerializable("list", list);
                                relaxPager.getFragment().setArguments(args);
                            }
                        }
                    }
                    // Results whose id matches none of the six branches add no tab, and if none
                    // match, the adapter gets an empty list and shows no pages. A new adapter on
                    // every success replaces the previous tabs completely.
                    mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
                    mTabLayout.setViewPager(mViewPager);
                    break;
                case MSG_FAILED:
                    break;
                case MSG_NO_RESULT:
                    showToast("没有找到您要的内容");
                    break;
            }
        }
    };

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // 过滤定位不准的数据
            LatLng center = new LatLng(27.150486, 115.001564);
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            int radius = 100000;
            boolean isInCircle = SpatialRelationUtil.isCircleContainsPoint(center, radius, point);
            if (isInCircle) { // 如果符合定位范围内，则直接使用
                mLocation = location;
            } else { // 否则使用默认定位
                BDLocation defaultLocation = new BDLocation();
                defaultLocation.setLatitude(27.150486);
                defaultLocation.setLongitude(115.001564);
                mLocation = defaultLocation;
            }
            // Stopping after the first fix means each start yields one search; mLocation then
            // stays cached for later presses.
            locationService.stop();
            // The query is read when the fix arrives, not when the key was pressed; empty text
            // shows a toast and sends no request.
            String content = et_search.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("搜索内容为空");
            } else {
                doSearch(mLocation, content);
            }
        }
    };

    private void doSearch(BDLocation location, String content) {
        // The keyword goes through EncodeUrl, while the coordinates are appended as raw doubles,
        // longitude first.
        mSearchUrlParams = "http://tourshop.example:8000/app/api/search/list.jhtml?keyword="
                + EncodeUrl.getInstance().Encode(content)
                + "&longitude=" + location.getLongitude()
                + "&latitude=" + location.getLatitude();
        LogUtil.e("mSearchUrlParams=" + mSearchUrlParams);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("mSearchUrlParams:response=" + response);
                ArrayList<SearchBean> list;
                // A reply that is not a JSON array of SearchBean throws JsonParseException and is
                // then handled like a network error. Gson also returns null for an empty body.
                try {
                    list = new Gson().fromJson(response,
                            new TypeToken<ArrayList<SearchBean>>() {
                            }.getType());
                } catch (JsonParseException e) {
                    list = null;
                }
                if (list == null) {
                    mHandler.sendEmptyMessage(MSG_FAILED);
                } else if (list.size() == 0) {
                    // The query box is cleared only when the server returns an empty array.
                    et_search.setText("");
                    mHandler.sendEmptyMessage(MSG_NO_RESULT);
                } else {
                    // The callback only posts the list; all view and adapter changes happen in
                    // handleMessage.
                    Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
                    mHandler.sendMessage(msg);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        };
        StringRequest request = new StringRequest(Request.Method.GET, mSearchUrlParams,
                listener, errorListener);
        // 请求超时、重复请求
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so any click here closes the
        // activity.
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is acted on, but true is returned for every action, so the other
        // editor actions are consumed as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mLocation == null) {
                // Starting the service leads to onReceiveLocation, which runs the search once a
                // fix arrives.
                locationService.start();
            } else {
                String content = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("搜索内容为空");
                } else {
                    doSearch(mLocation, content);
                }
            }
        }
        return true;
    }

    /**
     * For each position it hands the pager the prebuilt fragment of the matching PagerItem;
     * SlidingTabLayout reads the tab titles through getTabName.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.TabItemName {

        private ArrayList<PagerItem> fragments;

        public ViewPagerAdapter(FragmentManager fm, ArrayList<PagerItem> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // With an empty list getCount is 0, so the pager does not ask for a page.
            if(fragments.size() > 0){
                return fragments.get(position).getFragment();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            if (fragments.size() > 0) {
                return fragments.size();
            } else {
                return 0;
            }
        }

        @Override
        public String getTabName(int position) {
            return fragments.get(position).getTitle();
        }
    }
}

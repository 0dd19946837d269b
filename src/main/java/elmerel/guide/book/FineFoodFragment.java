/*
 * Shows a paged list of food products near the user's location, with pull-to-refresh and load-more
 * on scroll. Creating the view starts the location service, and the first location fix triggers
 * the first page request and stops the service. getDataFromService shows a progress dialog and
 * runs getData on a pool thread, which builds a signed URL from orderType, areaName and the page
 * index and queues a Volley request. The request callbacks post success, empty or failed messages
 * to mHandler, which appends rows, shows the empty text or steps the page back. index, isLoading,
 * list and totalNum are shared by the scroll listener, the handler and the request callback.
 */
package elmerel.guide.book;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.bean.FoodListBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.EncodeUrl;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.RoundAngleImageView1;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FineFoodFragment extends Fragment {

    /**
     * Message codes that getData's outcomes post and mHandler dispatches on.
     */
    private final static int MSG_GET_DATA_SUCCESS = 0;
    private final static int MSG_GET_DATA_FAILED = 1;
    private final static int MSG_GET_DATA_EMPTY = 2;
    private String text = "";
    /**
     * lastItem and totalItem are written by onScroll; when they are equal, the last row is on
     * screen.
     */
    private int lastItem;
    /**
     * getData picks the sales sort only for scoreDesc; any other value, including the initial
     * null, selects the price sort.
     */
    private String orderType = null;
    private ListViewForScrollView mListView;
    private ArrayList<FoodListBean.Product> list;
    private FoodAdapter mAdapter;
    private int totalItem;
    private ImageButton go2ListTop;
    private TextView tv_empty;
    /**
     * Page number to request, starting at 1; raised before a load-more request and lowered again
     * when that page fails or comes back empty, so the next try asks for the same page.
     */
    private int index = 1;
    /**
     * Set when a further page is requested, and cleared when its reply is handled.
     */
    private boolean isLoading = false;// listView是否处于加载中
    /**
     * Set by a swipe refresh and cleared only by a successful reply.
     */
    private boolean isRefresh = false;
    /**
     * Total count reported by the server, compared with list.size() to stop paging.
     */
    private int totalNum;
    /**
     * Sent as the areaname query value after passing through EncodeUrl.
     */
    private String areaName = "";
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Selects scoreDesc when text is the 销量 string and distanceAsc otherwise; the second argument
     * is stored as the area, not as the order.
     */
    public void setType(String text, String orderType) {
        this.orderType = text == "销量" ? "scoreDesc" : "distanceAsc";
        this.areaName = orderType;
    }

    /**
     * Replaces areaName and reloads from the first page. Both branches do the same thing.
     */
    public void setUpdate(String orderType) {
        this.areaName = orderType;
        // list and mAdapter are created in initView, so this must not run before the view exists;
        // clearing first means the reply becomes page 1 on its own.
        index = 1;
        list.clear();
        mAdapter.notifyDataSetChanged();
        if (text.equals("最受欢迎")) {
            getDataFromService();
        } else {
            getDataFromService();
        }
    }

    /**
     * Host activity, used for the progress dialog, toasts and string lookups.
     */
    private ActivityEx mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ActivityEx) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeAllViewsInLayout();
        initView(view);
        // The first load waits for the location listener, since getData fails without a fix; the
        // service's own option is passed back to set it before starting.
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(mListener);
        //注册监听
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        return view;
    }

    private void initView(View view) {
        mListView = (ListViewForScrollView) view.findViewById(R.id.lv_hotel);
        go2ListTop = (ImageButton) view.findViewById(R.id.go2ListTop);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        // Encodes an area set through setType before the view was created.
        areaName = EncodeUrl.getInstance().Encode(areaName);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(
                R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 with an empty list.
                isRefresh = true;
                index = 1;
                list.clear();
                mAdapter.notifyDataSetChanged();
                getDataFromService();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(R.color.order_person,
                R.color.order_person, R.color.order_person,
                R.color.order_person);
        go2ListTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.setSelection(0);
                }
            }
        });
        // The adapter keeps this same list instance, so clearing or adding to it here changes the
        // rows once the adapter is notified.
        list = new ArrayList<FoodListBean.Product>();
        mAdapter = new FoodAdapter(getActivity(), list);

        mListView.setAdapter(mAdapter);
        setLoadMore(mListView);

    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the view updates below
     * run there rather than on the pool or network thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh spinner stops whatever the outcome.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    if (isRefresh) {
                        isRefresh = false;
                    }
                    isLoading = false;
                    // The new page is appended to the rows already shown, so page 3 follows pages
                    // 1 and 2; refresh hands the adapter the same list.
                    list.addAll((ArrayList<FoodListBean.Product>) msg.obj);
                    mAdapter.refresh(list);
                    break;
                case MSG_GET_DATA_FAILED:
                    mActivity.closeProgressDialog();
                    // A failed load-more keeps the rows shown and steps index back, e.g. from 3 to
                    // 2, so the next scroll to the bottom asks for page 3 again.
                    if (isLoading) {
                        isLoading = false;
                        index--;
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.fail));
                        break;
                    }
                    // A failed or empty first page hides the list.
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(mActivity.getString(R.string.fail));
                    break;
                case MSG_GET_DATA_EMPTY:
                    mActivity.closeProgressDialog();
                    // An empty further page is handled like a failed one: index steps back and
                    // only a toast is shown.
                    if (isLoading) {
                        isLoading = false;
                        index--;
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.nodata));
                        break;
                    }
                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    tv_empty.setText(mActivity.getString(R.string.nodata));
                    break;

                default:
                    break;
            }
        }
    };
    private LocationService locationService;
    private BDLocation mLocation;
    /**
     * Null fixes are ignored; the first usable one is kept in mLocation, starts a load, and stops
     * the service so later fixes do not load again.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null)
                return;
            mLocation = bdLocation;
            getDataFromService();
            locationService.stop();

        }
    };

    /**
     * The dialog is shown on the calling thread, then getData runs on Utils.pool, so URL building
     * and signing happen off that thread.
     */
    private void getDataFromService() {
        mActivity.showProgressDialog("正在加载中...");
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }


    protected void getData() {
        // Without a location fix no request is sent and the failure path runs.
        if (mLocation == null) {
            mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
            return;
        }
        areaName = EncodeUrl.getInstance().Encode(areaName);
        // The request asks for sales (scoreDesc) or else price sorted descending, in the area, page
        // index and 10 items per page.
        String url = ("scoreDesc".equals(orderType) ? Constants.getFoodsUrlForSalesSort("desc", index, 10)
                : Constants.getFoodsUrlForPriceSort("desc", index,10)) + "&areaname=" + areaName;
        // The finished URL is signed with Constants.account before sending.
        url = Utils.signTheUrlTwo(url, Constants.account);
        LogUtil.e("美食列表：url=" + url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Type type = new TypeToken<FoodListBean>() {
                }.getType();
                Gson gson = new Gson();

                FoodListBean mFoodListBean = null;
                try {
                    // A JSON syntax error leaves mFoodListBean null, which is then reported as
                    // empty rather than failed.
                    mFoodListBean = gson.fromJson(response.toString(), type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Success needs code 0 and at least one product; a non-zero code, an empty product
                // list or an unparsable body all post MSG_GET_DATA_EMPTY.
                if (mFoodListBean != null && mFoodListBean.getCode() == 0) {
                    if (mFoodListBean != null && mFoodListBean.getDatas().getProduct().size() > 0) {
                        List<FoodListBean.Product> product = mFoodListBean.getDatas().getProduct();
                        // totalNum is updated only on a successful page, and the scroll listener
                        // reads it to decide whether to page further.
                        totalNum = mFoodListBean.getDatas().getTotal();
                        Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, product);
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and server errors post the failed message, which either steps back a
                // load-more or shows the fail text.
                mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
            }
        });
        // 5000 ms timeout, at most one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here keeps a late fix from starting a load after the view is gone.
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onDestroyView();
    }

    private void setLoadMore(final ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load-more check runs only when scrolling stops with the last row on screen.
                if (lastItem == totalItem && scrollState == SCROLL_STATE_IDLE) {
                    // 如果list的size的大小和从服务器端获取到总共的json数据数量相等则表示没有更多的数据了。

                    if (list.size() == totalNum) {
                        ToastUtils.showToast(getActivity(), "没有更多内容了");
                        return;
                    } else {
                        // isLoading blocks a second request while one is running; index is raised
                        // first, e.g. from 1 to 2 after the first page.
                        if (!isLoading) {
                            isLoading = true;
                            // 每页获取10条数据
                            index++;
                            getDataFromService();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the list is empty or the first row sits exactly at the top.
                // Otherwise the swipe would take over upward scrolls in the middle of the list.
                lastItem = firstVisibleItem + visibleItemCount;
                // lastItem is one past the last visible position, so it equals totalItemCount when
                // the last row shows.
                totalItem = totalItemCount;
                boolean enable = true;
                // With no child views the list is empty and refresh stays enabled.
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }

        });
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps its own reference to the row
     * list, which refresh can replace.
     */
    private static class FoodAdapter extends BaseAdapter {

        private ArrayList<FoodListBean.Product> mList;
        private Context mContext;
        /**
         * Rank badges for the first seven positions; rows from position 7 on show none.
         */
        private int[] imaArray = {R.drawable.flow_top1, R.drawable.flow_top2,
                R.drawable.flow_top3, R.drawable.flow_top4,
                R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7};

        public FoodAdapter(Context mContext, ArrayList<FoodListBean.Product> list) {
            this.mContext = mContext;
            mList = list;
        }

        public void refresh(ArrayList<FoodListBean.Product> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // An empty list gives null instead of an index error.
            if (mList.size() > 0) {
                return mList.get(position);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated and its holder filled only when no recycled view is offered;
            // otherwise the holder cached in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ada_sight_spot_ticket, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.index = (ImageView) convertView.findViewById(R.id.index);
                viewHolder.iv_default_ima = (RoundAngleImageView1) convertView
                        .findViewById(R.id.iv_default_ima);
                viewHolder.tv_hotel_name = (TextView) convertView
                        .findViewById(R.id.tv_hotel_name);
                viewHolder.tv_hotel_score = (TextView) convertView
                        .findViewById(R.id.tv_hotel_score);
                viewHolder.tv_hotel_introduce = (TextView) convertView
                        .findViewById(R.id.tv_hotel_introduce);
                viewHolder.tv_hotel_price = (TextView) convertView
                        .findViewById(R.id.tv_hotel_price);
                viewHolder.tv_hotel_distance = (TextView) convertView
                        .findViewById(R.id.tv_hotel_distance);
                viewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);
                viewHolder.starView = (LinearLayout) convertView
                        .findViewById(R.id.starView);
                viewHolder.bottomRelative = (RelativeLayout) convertView
                        .findViewById(R.id.bottomRelative);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position 0 shows flow_top1 and position 6 flow_top7, while position 7 hides the
            // badge; the explicit GONE stops a recycled row from keeping an earlier badge.
            if (position < imaArray.length) {
                viewHolder.index.setImageResource(imaArray[position]);
                viewHolder.index.setVisibility(View.VISIBLE);
            } else {
                viewHolder.index.setVisibility(View.GONE);
            }
            // 加载图片
            DisplayImageOptions options2 = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defultimg2)
                    .showImageOnFail(
                            R.drawable.defultimg2) // 加载失败图片
                    .showImageForEmptyUri(R.drawable.defultimg2) // uri为null的时候的显示图片
                    .cacheInMemory(true) // 是否图片内存缓存
                    .cacheOnDisk(true) // 是否图片外存缓存
                    .bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置参数
            ImageViewAware imageViewAware2 = new ImageViewAware(
                    viewHolder.iv_default_ima, false);
            ImageLoader.getInstance().displayImage(
                    mList.get(position).getProductImage(),
                    imageViewAware2, options2);
            viewHolder.tv_hotel_name.setText(mList.get(position).getName());
            viewHolder.tv_hotel_score.setText(mList.get(position).getSales() + "份/天");

            String address = mList.get(position).getAddress();
            if (!address.equals("")) {
                viewHolder.tv_hotel_introduce.setText(address);
            } else {
                viewHolder.tv_hotel_introduce.setText("暂无提供");
            }
            String specialty = mList.get(position).getSpecialty();
            // Specialty text longer than 30 characters is cut to its first 31 characters, and the
            // star row, description and bottom block get 1-pixel top margins.
            if (specialty.length() > 30) {
                specialty = specialty.substring(0, 31);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.starView
                        .getLayoutParams();
                layoutParams.setMargins(0, 1, 0, 0);
                viewHolder.starView.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewHolder.tv_hotel_introduce
                        .getLayoutParams();
                layoutParams1.setMargins(0, 1, 10, 0);
                viewHolder.tv_hotel_introduce.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewHolder.bottomRelative
                        .getLayoutParams();
                layoutParams2.setMargins(0, 1, 0, 0);
                viewHolder.bottomRelative.setLayoutParams(layoutParams2);
            }
            viewHolder.tv_hotel_introduce.setText(specialty);
            // The price always shows two decimals, e.g. 12.5 becomes ¥12.50/人 and 0 becomes
            // ¥0.00/人.
            DecimalFormat format = new DecimalFormat("######0.00");

            String price = format.format(mList.get(position).getSellPrice());
            viewHolder.tv_hotel_price.setText("¥" + price + "/人");
            // position is read again when the click happens, so the entry that mList holds at that
            // position then supplies the id and phone.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FoodDetailActivity.class);
                    intent.putExtra("FoodsId", mList.get(position).getPid());
                    intent.putExtra("phone", mList.get(position).getPhone());
                    mContext.startActivity(intent);

                }
            });
            return convertView;
        }

        /**
         * Child views of one row, filled once when the row is inflated in getView.
         */
        class ViewHolder {
            ImageView index;
            RoundAngleImageView1 iv_default_ima;
            TextView tv_hotel_name;
            TextView tv_hotel_score;
            TextView tv_hotel_introduce;
            TextView tv_hotel_price;
            TextView tv_hotel_distance;
            RatingBar ratingBar1;
            LinearLayout starView;
            RelativeLayout bottomRelative;
        }

    }

}

/*
 * Loads a paged list of ticket entries and lets the user pull to refresh and scroll to load more.
 * When the view is created, a location service is started, and its first non-null fix triggers the
 * first getData and stops the service. getData builds a signed page URL on a pool thread and
 * queues a Volley request. The parsed response goes to mHandler as a success, empty or failed
 * message, and the handler appends rows, updates the paging counters and closes the progress
 * dialog. The swipe listener resets to page 1, and the scroll listener moves to the next page,
 * with index, isLoading and list as the state they share.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.sites.NewNearBean;
import elmerel.guide.service.LocationService;
import elmerel.guide.util.Constants;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.RoundAngleImageView1;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//景区门票Fragment
public class SpotTicketFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView mListView;
    private SpotTicketAdapter mAdapter;
    private ImageButton go2ListTop;
    private ActivityEx mActivity;
    /**
     * Chooses the URL in getData: the value "销量" selects getTicketSortListUrl, and any other
     * value, including this empty default, selects getTicketSort2ListUrl. setType only affects
     * requests built after it is called.
     */
    private String orderType = "";

    public void setType(String s) {
        orderType = s;
    }

    /**
     * Codes sent from the response callbacks to mHandler, which handles each one in handleMessage.
     */
    private static final int MSG_GET_DATA_SUCCESS = 0;
    private static final int MSG_GET_DATA_FAILED = 1;
    private static final int MSG_GET_DATA_EMPTY = 2;

    private String text = "";


    private List<NewNearBean.DatasBean.CompanysBean> list;
    private String Tag = this.getClass().getSimpleName();
    /**
     * One-based page number passed to the URL builders with a page size of 10; the swipe listener
     * resets it to 1 and the scroll listener increments it.
     */
    private int index = 1;
    /**
     * True only while a load-more request is pending. It blocks duplicate page increments and
     * tells the failed and empty branches to roll index back.
     */
    private boolean isLoading = false;
    /**
     * One past the last visible position, computed in onScroll and compared with totalItem to
     * detect that the bottom row is visible.
     */
    private int lastItem;
    private int totalItem;
    /**
     * Total number of entries reported by the server, used to stop load-more once list holds that
     * many.
     */
    private int totalNum;
    private boolean isRefresh = false;

    private LocationService locationService;
    private TextView tv_empty;
    private BDLocation mLocation;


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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView(view);


        // The service comes from the application object. No data is requested here: the first call
        // to getData waits for mListener to receive a location.
        locationService = ((WisdomApplication) mActivity.getApplication()).locationService;
        locationService.registerListener(mListener);

        locationService.setLocationOption(locationService.getOption());
        locationService.start();

        return view;
    }

    private void initView(View view) {

        go2ListTop = (ImageButton) view.findViewById(R.id.go2ListTop);
        mListView = (ListView) view.findViewById(R.id.lv_hotel);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Page 1 is requested and the old rows are cleared first, so the new first page is
                // not appended after stale rows.
                isRefresh = true;
                index = 1;
                list.clear();
                mAdapter.notifyDataSetChanged();

                {
                    getData();
                }


            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.order_person);

        go2ListTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null) {
                    mListView.setSelection(0);
                }
            }
        });
        // The same list instance is shared with the adapter; the handler appends to it and passes
        // it back through refresh.
        list = new ArrayList<>();
        mAdapter = new SpotTicketAdapter(getActivity(), list);
        mListView.setAdapter(mAdapter);
        setLoadMore(mListView);


    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh spinner is stopped for every message type, whether the load succeeded or
            // not.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    mActivity.closeProgressDialog();
                    mListView.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    NewNearBean newNearBean = (NewNearBean) msg.obj;
                    if (isRefresh) {
                        isRefresh = false;
                    }

                    // The page's rows are appended, and the server total is stored for the
                    // end-of-list check in the scroll listener.
                    List<NewNearBean.DatasBean.CompanysBean> data = newNearBean.getDatas().getCompanys();
                    totalNum = newNearBean.getDatas().getTotal();

                    // Clearing the flag lets the next scroll to the bottom request the following
                    // page.
                    isLoading = false;
                    list.addAll(data);
                    mAdapter.refresh(list);

                    break;

                case MSG_GET_DATA_FAILED:
                    mActivity.closeProgressDialog();
                    Toast.makeText(mActivity, "联网失败", Toast.LENGTH_LONG).show();
                    // A failed load-more rolls the page back so the next attempt asks for the same
                    // page; for example, index 3 fails, returns to 2, and the next scroll raises
                    // it to 3 again. A failed first load or refresh only shows the toast.
                    if (isLoading) {
                        isLoading = false;
                        index--;
                    }

                    break;
                // Also sent when the response parses to null or has a non-zero code. On a first
                // load or refresh the list is hidden in favour of the empty text.
                case MSG_GET_DATA_EMPTY:
                    mActivity.closeProgressDialog();
                    // On a load-more, an empty page keeps the rows already shown and only rolls
                    // back index.
                    if (isLoading) {
                        isLoading = false;
                        index--;
                        break;
                    }

                    mListView.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);

                    break;
            }
        }
    };

    public void getData() {
        // Shown on the calling thread before the background work starts; each branch of mHandler
        // closes it.
        mActivity.showProgressDialog("正在加载中...");
        Utils.pool.execute(new Runnable() {
            @Override
            public void run() {

                // index and orderType are read here on the pool thread when the task runs, not
                // when getData was called.
                String mHotelInfoUrl = "";
                if (orderType.equals("销量")) {
                    // Both URLs ask for 10 entries in "desc" order for page index, and are signed
                    // with Constants.account.
                    mHotelInfoUrl = Utils.signTheUrlTwo(Constants.getTicketSortListUrl("desc", 10, index), Constants.account);

                } else {
                    mHotelInfoUrl = Utils.signTheUrlTwo(Constants.getTicketSort2ListUrl("desc", 10, index), Constants.account);
                }
                LogUtil.e("列表url=" + mHotelInfoUrl);
                final StringRequest request = new StringRequest(mHotelInfoUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {


                        Gson gson = new Gson();
                        Type type = new TypeToken<NewNearBean>() {
                        }.getType();
                        NewNearBean bean;
                        // Malformed JSON becomes a null bean and is reported as empty, while
                        // network or HTTP errors go to the error listener and are reported as
                        // failed.
                        try {
                            bean = gson.fromJson(s.toString(), type);
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        // Only a parsed bean with code 0 counts as success; any other code is
                        // treated like an empty result.
                        if (null != bean && bean.getCode() == 0) {
                            Message message = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, bean);
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(MSG_GET_DATA_EMPTY);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                    }
                });

                // The network call runs in the Volley queue; the pool task only builds and
                // enqueues the request.
                RequestManager.getRequestQueue().add(request);
            }
        });

    }






    @Override
    public void onDestroyView() {
        // Stops the location service if the view is destroyed before the first fix arrives and
        // mListener has had no chance to stop it.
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
                // The bottom row is visible when lastItem equals totalItem; the check waits until
                // scrolling stops so a single fling asks for at most one page.
                if (lastItem == totalItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //已经拉到最底端
                    if (list.size() == totalNum) {
                        ToastUtils.showToast(getActivity(), "没有更多内容了");
                        return;
                    }
                    // While a request is pending, further idle events at the bottom neither change
                    // index nor start another request.
                    if (!isLoading) {
                        isLoading = true;
                        index++;

                        {
                            getData();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible position 5 with 6 visible rows gives 11, which equals
                // totalItem when the adapter holds 11 rows.
                lastItem = firstVisibleItem + visibleItemCount;
                totalItem = totalItemCount;

                boolean enable = true;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Pull-to-refresh is allowed only on an empty list or at the very top of the list, so dragging down
                // mid-list scrolls instead of refreshing.
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; it reads rows only from the list it was
     * given.
     */
    private static class SpotTicketAdapter extends BaseAdapter {
        private List<NewNearBean.DatasBean.CompanysBean> mList;
        private Context mContext;
        /**
         * Rank badges for the first seven positions; getView hides the badge for positions 7 and
         * above.
         */
        private int[] imaArray = new int[]{R.drawable.flow_top1, R.drawable.flow_top2,
                R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5, R.drawable.flow_top6,
                R.drawable.flow_top7
        };

        public SpotTicketAdapter(Context context, List<NewNearBean.DatasBean.CompanysBean> list) {
            mContext = context;
            mList = list;
        }


        /**
         * Replaces the list reference, which is the same shared list when called from the handler,
         * and redraws the rows.
         */
        public void refresh(List<NewNearBean.DatasBean.CompanysBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {

            // Returns null for an empty list; otherwise position must be within the list.
            return mList.size() > 0 ? mList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.ada_sight_spot_ticket, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.index = (ImageView) view.findViewById(R.id.index);
                viewHolder.iv_default_ima = (RoundAngleImageView1) view.findViewById(R.id.iv_default_ima);
                viewHolder.tv_hotel_name = (TextView) view.findViewById(R.id.tv_hotel_name);
                viewHolder.tv_hotel_score = (TextView) view.findViewById(R.id.tv_hotel_score);
                viewHolder.tv_hotel_introduce = (TextView) view.findViewById(R.id.tv_hotel_introduce);
                viewHolder.tv_hotel_price = (TextView) view.findViewById(R.id.tv_hotel_price);
                viewHolder.tv_hotel_distance = (TextView) view.findViewById(R.id.tv_hotel_distance);
                viewHolder.ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
                viewHolder.starView = (LinearLayout) view.findViewById(R.id.starView);
                viewHolder.bottomRelative = (RelativeLayout) view.findViewById(R.id.bottomRelative);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Recycled views may have shown a badge, so the else branch hides it again for later
            // positions.
            if (position < imaArray.length) {
                viewHolder.index.setImageResource(imaArray[position]);
                viewHolder.index.setVisibility(View.VISIBLE);
            } else {
                viewHolder.index.setVisibility(View.GONE);
            }
            // Placeholder for loading, failure and empty URI, with memory and disk caching.
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.defultimg2) // 设置图片下载期间显示的图片
                    .showImageOnFail(R.drawable.defultimg2) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageForEmptyUri(R.drawable.defultimg2) // 设置图片Uri为空的时候显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .build(); // 构建完成

            ImageViewAware imageViewAware = new ImageViewAware(viewHolder.iv_default_ima, false);
            // The cover of the first image is shown, or the empty-URI placeholder when the company
            // has no image.
            List<NewNearBean.DatasBean.CompanysBean.CompanyImgsBean> imgs = mList.get(position).getCompanyImgs();
            ImageLoader.getInstance().displayImage(imgs.isEmpty() ? null : imgs.get(0).getCover(), imageViewAware, options);

            viewHolder.tv_hotel_name.setText(mList.get(position).getName());


            DecimalFormat format = new DecimalFormat("######0.0");
            // An empty level shows the fallback label instead of a blank field.
            final String sightLevel = mList.get(position).getSightLevel();
            if (!sightLevel.equals("")) {
                viewHolder.tv_hotel_score.setText(sightLevel);
            } else {
                viewHolder.tv_hotel_score.setText("暂无评级");
            }
            viewHolder.tv_hotel_introduce.setText(mList.get(position).getAddress());
            // At least one integer digit and exactly two decimals: a price of 12.5 shows as
            // "¥12.50", and 0.5 as "¥0.50".
            DecimalFormat f = new DecimalFormat("######0.00");
            String dayPrice = f.format(mList.get(position).getPrice());
            viewHolder.tv_hotel_price.setText("¥" + dayPrice);


            // The listener is replaced on each bind and captures this row's position, so it opens
            // the detail screen with that entry's company id and phone.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SightSpotDetailActivity.class);

                    intent.putExtra("SpotId", mList.get(position).getCompanyId());
                    intent.putExtra("phone", mList.get(position).getPhone());
                    mContext.startActivity(intent);

                }
            });
            return view;
        }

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

    /**
     * Only the first non-null fix matters: it triggers a single load, then the listener
     * unregisters and stops the service so later fixes do not reload the list. A null location is
     * ignored and the listener keeps waiting.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            mLocation = location;

            getData();

            locationService.unregisterListener(mListener);
            locationService.stop();


        }
    };
}

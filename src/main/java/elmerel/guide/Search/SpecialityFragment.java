/*
 * Shows the search results with product category id 2 as rows in a PullToRefreshListView, each
 * with a rank badge, thumbnail, name, introduction, price and score. The results come from the
 * "list" argument that SearchActivity sets. They are filtered in onCreateView and handed to
 * DataAdapter, and tapping a row opens SpecialityDetailActivity_2 with that result's id. A pull-up
 * path, loadMore, fetches a fixed query over Volley and passes the reply to mHandler, which
 * applies the same filter and refreshes the adapter. Because the list's pull mode is set to
 * disabled, that path runs only if the mode is changed.
 */
package elmerel.guide.Search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.SearchBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.widget.PullToRefresh.ILoadingLayout;
import elmerel.guide.widget.PullToRefresh.PullToRefreshBase;
import elmerel.guide.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialityFragment extends Fragment implements View.OnClickListener {
    private View                    mMainView;
    /**
     * Holds the unfiltered list from the latest source (arguments or loadMore). The adapter gets a
     * filtered copy instead, so after a refresh this is not what the rows show.
     */
    private ArrayList<SearchBean>   list;
    private PullToRefreshListView   refresh_lv;
    private DataAdapter             adapter;
    private final static int        MSG_SUCCESS = 0;
    private final static int        MSG_FAILED = 1;
    /**
     * Rank badges for the first ten rows; rows at index 10 and beyond get no badge.
     */
    private static int[] photo = { R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5,
            R.drawable.flow_top6, R.drawable.flow_top7, R.drawable.flow_top8, R.drawable.flow_top9, R.drawable.flow_top10 };

    public SpecialityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the looked-up parent only supplies layout params and the new
        // view has no parent yet.
        mMainView = inflater.inflate(R.layout.search_spot_fragment, (ViewGroup) getActivity().findViewById(R.id.main_pull_refresh_lv), false);
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView();
        // Without arguments the list stays empty. When arguments are present, the loop below
        // expects them to hold a "list" entry.
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<SearchBean> mSpecialityList = new ArrayList<SearchBean>();
            list = (ArrayList<SearchBean>) args.getSerializable("list");
            // Keeps only category id 2; for example, results with ids 2, 7, 2 leave two rows.
            for (SearchBean b : list) {
                if (b.getProductCategoryId() == 2) {
                    mSpecialityList.add(b);
                }
            }
            adapter.refresh(mSpecialityList);
            refresh_lv.onRefreshComplete();
        }
        return mMainView;
    }

    private void initView() {
        refresh_lv = (PullToRefreshListView) mMainView.findViewById(R.id.main_pull_refresh_lv);
        // In this mode no pull gesture triggers either refresh callback, so the labels below only
        // show if a pull mode is enabled.
        refresh_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        // Labels for the pull-down indicator; the second proxy below sets the pull-up labels.
        ILoadingLayout opl_n = refresh_lv.getLoadingLayoutProxy(true, false);
        opl_n.setPullLabel("正在下拉刷新...");
        opl_n.setRefreshingLabel("正在加载中...");
        opl_n.setReleaseLabel("放开以刷新");
        opl_n.setTextTypeface(Typeface.DEFAULT);
        opl_n.setTextSize(13);

        ILoadingLayout opl_u = refresh_lv.getLoadingLayoutProxy(false, true);
        opl_u.setPullLabel("正在上拉刷新...");
        opl_u.setRefreshingLabel("正在加载中...");
        opl_u.setReleaseLabel("放开以刷新");
        opl_u.setTextTypeface(Typeface.DEFAULT);
        opl_u.setTextSize(13);

        refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("----onPullDownToRefresh----");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("----onPullUpToRefresh----");
                // 请求网络数据
                loadMore();
            }
        });
        // The adapter starts on this empty list. refresh later swaps in a different list object,
        // so later changes to this field do not reach the adapter.
        list = new ArrayList<SearchBean>();
        adapter = new DataAdapter(getActivity(), list);
        refresh_lv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // Only MSG_SUCCESS is handled; MSG_FAILED leaves the rows and the refresh indicator as
            // they are.
            if (msg.what == MSG_SUCCESS) {
                ArrayList<SearchBean> mSpecialityList = new ArrayList<SearchBean>();
                // Replaces the stored list with the reply, then applies the same category filter
                // as onCreateView.
                list = (ArrayList<SearchBean>) msg.obj;
                for (SearchBean b : list) {
                    if (b.getProductCategoryId() == 2) {
                        mSpecialityList.add(b);
                    }
                }
                adapter.refresh(mSpecialityList);
                // Ends the refresh indicator once the new rows are bound.
                refresh_lv.onRefreshComplete();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The reply is parsed inside the callback, and the filtering and adapter refresh are left
        // to mHandler.
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<SearchBean> list = new Gson().fromJson(response.toString(),
                        new TypeToken<ArrayList<SearchBean>>() {
                        }.getType());
                Message msg = mHandler.obtainMessage(MSG_SUCCESS, list);
                mHandler.sendMessage(msg);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        };
        // The URL carries a fixed keyword and fixed coordinates, so this request depends on
        // neither the typed query nor the device location.
        StringRequest request = new StringRequest(Request.Method.GET, "http://tourshop.example:8000/app/api/search/list.jhtml?keyword=123&longitude=116.220039&latitude=40.099581",
                listener, errorListener);
        // 请求超时、重复请求
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * 数据加载
     */
    private static class DataAdapter extends BaseAdapter {
        private Context context;
        private List<SearchBean> mList;

        public DataAdapter(Context context, List<SearchBean> mList) {
            this.context = context;
            this.mList = mList;
        }

        /**
         * Keeps the given list object itself rather than a copy, then asks the list view to
         * redraw.
         */
        public void refresh(ArrayList<SearchBean> newList) {
            mList = newList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mList != null) {
                return mList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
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
            ViewHolder viewHolder;
            // A new row inflates its layout and caches its child views in a ViewHolder tag, and a
            // recycled row reads them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.speciality_list_item, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.index = (ImageView) convertView.findViewById(R.id.index);
                viewHolder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.info = (TextView) convertView.findViewById(R.id.info);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.score = (TextView) convertView.findViewById(R.id.score);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every bind sets or clears the badge, so a recycled row that had a badge loses it at
            // index 10 or later.
            if (position < photo.length) {
                viewHolder.index.setImageResource(photo[position]);
            } else {
                viewHolder.index.setImageDrawable(null);
            }
            // NetworkImageView loads the image URL through the shared image loader from
            // ImageCacheManager.
            viewHolder.thumbnail.setImageUrl(mList.get(position).getImage(),
                    ImageCacheManager.getInstance().getImageLoader());
            viewHolder.name.setText(mList.get(position).getName());
            viewHolder.info.setText(mList.get(position).getIntroduction());
            // For example, a price of 25.0 is shown as "¥25.0".
            viewHolder.price.setText("¥" + String.valueOf(mList.get(position).getPrice()));
            viewHolder.score.setText(String.valueOf(mList.get(position).getScore()));

            // The listener is set again on every bind so a recycled row opens the item now at its
            // position. The id is read from mList when the click happens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, SpecialityDetailActivity_2.class);
                    i.putExtra("id", mList.get(position).getId());
                    context.startActivity(i);
                }
            });

            return convertView;
        }

        /** 声明组件 */
        class ViewHolder {
            ImageView index;
            NetworkImageView thumbnail; // 封面（缩略图）
            TextView name; // 名字
            TextView info; // 信息
            TextView price; // 价格
            TextView score; // 评分
        }
    }
}

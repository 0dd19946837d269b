/*
 * Shows a list of SearchBean entries, each row with a rank badge, an image, a name, an
 * introduction, a price, a score and a distance, and tapping a row opens PlayDetailActivity. Data
 * arrives either from the Serializable "list" argument in onCreateView or from loadMore, whose
 * Volley response is parsed with Gson and posted to mHandler. Each source filters by product
 * category id before calling DataAdapter.refresh: the argument path keeps id 12 and the handler
 * keeps id 2. initView must run first because it creates the adapter and looks up the list view
 * that both sources use.
 */
package elmerel.guide.Search;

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
import elmerel.guide.book.PlayDetailActivity;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.SearchBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.widget.PullToRefresh.ILoadingLayout;
import elmerel.guide.widget.PullToRefresh.PullToRefreshBase;
import elmerel.guide.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RelaxFragment extends Fragment implements View.OnClickListener {

    private View mMainView;
    private PullToRefreshListView refresh_lv;
    /**
     * Holds the unfiltered list from the last source. The adapter keeps only the filtered subset,
     * so the two diverge after the first refresh.
     */
    private ArrayList<SearchBean> list;
    private DataAdapter adapter;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = 1;

    /**
     * Ten rank badge drawables shared by all instances and chosen by row position in getView.
     */
    private static int[] photo = new int[]{R.drawable.flow_top1,R.drawable.flow_top2,R.drawable.flow_top3,
            R.drawable.flow_top4,R.drawable.flow_top5,R.drawable.flow_top6,R.drawable.flow_top7,
            R.drawable.flow_top8,R.drawable.flow_top9,R.drawable.flow_top10};

    /**
     * Handles loadMore results. MSG_SUCCESS must carry an ArrayList<SearchBean> in obj for the
     * cast below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_SUCCESS: {
                    // This path keeps category id 2. For example, ids [2, 12, 2] leave two rows,
                    // while list keeps all three.
                    ArrayList<SearchBean> temp = new ArrayList<SearchBean>();
                    list = (ArrayList<SearchBean>) msg.obj;
                    for(SearchBean iten:list){
                        if(iten.getProductCategoryId() == 2){
                            temp.add(iten);
                        }
                    }
                    adapter.refresh(temp);
                    // Ends the loading state of the pull-up that started loadMore.
                    refresh_lv.onRefreshComplete();
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because attachToRoot is false, the container only supplies layout params and the
        // inflated view stays detached.
        mMainView = inflater.inflate(R.layout.search_spot_fragment, (ViewGroup) getActivity().findViewById(R.id.main_pull_refresh_lv), false);
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        // This runs only when the view already has a parent. removeAllViewsInLayout then strips
        // all of that parent's children without requesting a layout pass.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Must precede the argument handling, which needs the adapter and refresh_lv that initView
        // sets up.
        initView();

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            ArrayList<SearchBean> temp = new ArrayList<SearchBean>();
            list = (ArrayList<SearchBean>) mBundle.getSerializable("list");
            for(SearchBean iten:list){
                // The argument path keeps category id 12, so an argument list with ids [2, 12]
                // shows one row, the item with id 12.
                if(iten.getProductCategoryId() == 12){
                    temp.add(iten);
                }
            }
            adapter.refresh(temp);
            refresh_lv.onRefreshComplete();
        }
        return mMainView;
    }

    private void initView() {
        refresh_lv = (PullToRefreshListView) mMainView.findViewById(R.id.main_pull_refresh_lv);
        refresh_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        // Configures the indicator texts: the first proxy sets the start indicator's labels and
        // the second sets the end indicator's labels.
        ILoadingLayout startLabels = refresh_lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("正在下拉刷新...");
        startLabels.setRefreshingLabel("正在加载中...");
        startLabels.setReleaseLabel("放开以刷新");
        startLabels.setTextTypeface(Typeface.DEFAULT);
        startLabels.setTextSize(13);

        // 设置上拉刷新本地文本
        ILoadingLayout endLabels = refresh_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("正在上拉刷新...");
        endLabels.setRefreshingLabel("正在加载中...");
        endLabels.setReleaseLabel("放开以刷新");
        endLabels.setTextTypeface(Typeface.DEFAULT);
        endLabels.setTextSize(13);

        // 设置刷新监听器
        refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("----onPullDownToRefresh----");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("----onPullUpToRefresh----");
                // Only a pull-up reaches the network; the pull-down callback just logs.
                loadMore();
            }
        });
        // The adapter first shares this empty list, so getCount is 0 until a refresh.
        list = new ArrayList<SearchBean>();
        adapter = new DataAdapter(getActivity(),list);
        refresh_lv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Implemented with no action; taps on rows go to the listeners set in getView.
     */
    @Override
    public void onClick(View v) { }

    /**
     * Because the class is static, it holds no reference to the fragment. The Context is kept for
     * inflating rows and launching PlayDetailActivity.
     */
    private static class DataAdapter extends BaseAdapter {
        private Context context;
        private List<SearchBean> mList;

        public DataAdapter(Context context, List<SearchBean> list) {
            this.context = context;
            this.mList = list;
        }

        /**
         * Keeps the given list by reference rather than copying it, then redraws.
         */
        public void refresh(ArrayList<SearchBean> newlist) {
            mList = newlist;
            // 刷新
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // On an empty list this returns null without indexing.
            if (mList.size() > 0) {
                return mList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions and therefore shift whenever refresh replaces the data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A fresh row is inflated once, and its seven child views are looked up and cached in
            // the tag. A recycled row gets them back through getTag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.relax_list_item, parent, false);

                holder = new ViewHolder();
                holder.index = (ImageView) convertView.findViewById(R.id.index);
                holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.info = (TextView) convertView.findViewById(R.id.info);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.distance = (TextView) convertView.findViewById(R.id.distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            // photo has ten badges indexed by row position; rows past the tenth show no badge.
            if (position < photo.length) {
                holder.index.setImageResource(photo[position]);
            } else {
                // Clearing matters because a recycled row could still show the badge of its
                // earlier position once it is reused past the tenth row.
                holder.index.setImageDrawable(null);
            }
            // Loads the image URL through the shared ImageLoader from ImageCacheManager.
            holder.thumbnail.setImageUrl(mList.get(position).getImage(), ImageCacheManager.getInstance().getImageLoader());
            holder.name.setText(mList.get(position).getName());
            // The info line shows the item's introduction text.
            holder.info.setText(mList.get(position).getIntroduction());
            holder.price.setText("¥"+String.valueOf(mList.get(position).getPrice()));
            holder.score.setText(String.valueOf(mList.get(position).getScore()));
            // The raw distance value goes through String.valueOf between "距我" and "米" with no
            // rounding or unit conversion.
            holder.distance.setText("距我"+String.valueOf(mList.get(position).getDistance())+"米");
            // Reassigned on every bind so a recycled row never keeps an older listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Intent carries no extras, only the target class, so every row opens
                    // PlayDetailActivity the same way.
                    Intent mIntent = new Intent(context, PlayDetailActivity.class);
                    context.startActivity(mIntent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView index;
            NetworkImageView thumbnail;
            TextView name;
            TextView info;
            TextView price;
            TextView score;
            TextView distance;
        }
    }

    private void loadMore() {
        // Every call sends the same fixed query, and the handler replaces the displayed rows with
        // the result rather than appending.
        StringRequest mRequest = new StringRequest(Request.Method.GET, "http://api.example:8000/app/api/search/list.jhtml?keyword=123&longitude=116.220039&latitude=40.099581",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The TypeToken preserves the element type lost to erasure, so Gson
                        // creates SearchBean objects rather than generic maps.
                        ArrayList<SearchBean> mList = new Gson().fromJson(response.toString(),
                                new TypeToken<ArrayList<SearchBean>>(){}.getType());
                        // The parsed list travels as msg.obj.
                        Message msg = mHandler.obtainMessage(MSG_SUCCESS, mList);
                        mHandler.sendMessage(msg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendEmptyMessage(MSG_FAILED);
            }
        });
        // Sets a 5000 ms initial timeout with one retry. Volley's default backoff multiplier of 1
        // raises the retry timeout to 10000 ms.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestManager.getRequestQueue().add(mRequest);
    }

}

/*
 * List screen for hotel search results, filtered by product category. When the fragment is created
 * with arguments, it reads the serialized list under "list", keeps the entries whose category id
 * is 6 and passes them to DataAdapter. A pull-up refresh calls loadMore, which fetches the list
 * with Volley, parses it with Gson and posts it to mHandler. mHandler then keeps the category 2
 * entries and refreshes the adapter. initView builds the list view and adapter that both paths
 * share, so it runs first. Each row shows the price, score, introduction and distance, and opens
 * HotelDetailActivity when tapped.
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

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.R;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.SearchBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.widget.PullToRefresh.ILoadingLayout;
import elmerel.guide.widget.PullToRefresh.PullToRefreshBase;
import elmerel.guide.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotelFragment extends Fragment implements View.OnClickListener{

    private View mMainView;
    private PullToRefreshListView refresh_lv;
    private DataAdapter adapter;
    /**
     * Message codes that loadMore's callbacks send to mHandler.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILED = 1;
    /**
     * Latest unfiltered list from the arguments or the network; the adapter shows only a filtered
     * copy.
     */
    private ArrayList<SearchBean> list;
    /**
     * Rank badges for the first ten rows, indexed by row position.
     */
    private static int[] photo = {
            R.drawable.flow_top1,R.drawable.flow_top2,R.drawable.flow_top3,R.drawable.flow_top4,R.drawable.flow_top5,R.drawable.flow_top6,R.drawable.flow_top7,R.drawable.flow_top8,R.drawable.flow_top9,R.drawable.flow_top10
    };

    /**
     * Bound to the looper of the thread that constructs the fragment, so the adapter refresh below
     * runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    ArrayList<SearchBean> prod = new ArrayList<SearchBean>();
                    // The full parsed network list replaces the stored one before filtering.
                    list = (ArrayList<SearchBean>) msg.obj;
                    for(SearchBean arrayProd:list){
                        // Network results keep only category id 2; for example, ids 6, 2 and 2
                        // give two rows.
                        if(arrayProd.getProductCategoryId()==2){
                            prod.add(arrayProd);
                        }
                    }
                    adapter.refresh(prod);
                    // Ends the refresh indicator shown while loading.
                    refresh_lv.onRefreshComplete();
                    break;
                case MSG_FAILED:
                    // A failed request leaves the current rows as they are.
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
        // The activity's list view supplies layout parameters only; with attachToRoot false, the
        // view is returned unattached.
        mMainView = inflater.inflate(R.layout.search_spot_fragment,
                (ViewGroup) getActivity().findViewById(R.id.main_pull_refresh_lv), false);
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        // If a parent already holds the view, its children are cleared so the view can be attached
        // again by the caller.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // initView has to come first, because the argument path below uses the adapter and list
        // view it creates.
        initView();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            ArrayList<SearchBean> prod = new ArrayList<SearchBean>();
            // The arguments must carry an ArrayList of SearchBean under the key "list".
            list = (ArrayList<SearchBean>) bundle.getSerializable("list");
            for(SearchBean arrayProd:list){
                // Only category id 6 is shown from the arguments; for example, four entries with
                // ids 6, 2, 6 and 9 give two rows.
                if(arrayProd.getProductCategoryId()==6){
                    prod.add(arrayProd);
                }
            }
            adapter.refresh(prod);
            refresh_lv.onRefreshComplete();
        }
        return mMainView;
    }
    private void initView() {
        refresh_lv = (PullToRefreshListView)mMainView.findViewById(R.id.main_pull_refresh_lv);
        refresh_lv.setMode(PullToRefreshBase.Mode.DISABLED);
        ILoadingLayout startLabels = refresh_lv
                .getLoadingLayoutProxy(true, false);// 得到下拉刷新
        startLabels.setPullLabel("正在下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载中...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新");// 下来达到一定距离时，显示的提示
        startLabels.setTextTypeface(Typeface.DEFAULT);
        startLabels.setTextSize(13);
        // 得到上拉刷新
        ILoadingLayout endLabels = refresh_lv.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("正在上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载中...");// 刷新时
        endLabels.setReleaseLabel("放开以刷新");// 上拉达到一定距离时，显示的提示
        endLabels.setTextTypeface(Typeface.DEFAULT);
        endLabels.setTextSize(13);

        // OnRefreshListener2 handles the gestures separately: pull-down only logs, and pull-up
        // calls loadMore.
        refresh_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                System.out.println("----onPullDownToRefresh----");

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                System.out
                        .println("----onPullUpToRefresh----");
                loadMore();
            }
        });


        // Starts empty, so the adapter reports zero rows until arguments or network data arrive.
        list = new ArrayList<SearchBean>();
        adapter = new DataAdapter(getActivity(), list);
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

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            default:
                break;
        }
    }

    private void loadMore(){
        // The query string is fixed and does not depend on the fragment's arguments.
        String url= "http://shop.example:8000/app/api/search/list.jhtml?keyword=123&longitude=116.220039&latitude=40.099581";
        StringRequest postRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        // Reads the body as a JSON array of SearchBean; the TypeToken preserves
                        // the generic element type for Gson.
                        ArrayList<SearchBean> list = gson.fromJson(s.toString(), new TypeToken<ArrayList<SearchBean>>() {}.getType());
                        // The list is carried in msg.obj, so the shared list and adapter change
                        // only on the handler's thread.
                        Message msg = mHandler.obtainMessage(MSG_SUCCESS,list);
                        mHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mHandler.sendEmptyMessage(MSG_FAILED);
                    }
                }
        );
        // 5000 ms timeout with one retry; a backoff multiplier of 1.0 raises the retry's timeout
        // by 5000 × 1.0 to 10000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestManager.getRequestQueue().add(postRequest);
    }

    /**
     * Static nested adapter, so it holds only the given context and not the fragment; refresh
     * replaces the list its rows read from.
     */
    private static class DataAdapter extends BaseAdapter {
        private Context context;
        private List<SearchBean> mList;

        public DataAdapter(Context context,List<SearchBean> list){
            this.context = context;
            this.mList = list;
        }

        /**
         * Takes the given list by reference and tells the list view to redraw.
         */
        public void refresh(ArrayList<SearchBean> list){
            this.mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Gives null only when the list is empty.
            return mList.size()>0 ? mList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reused rows take their ViewHolder from the tag instead of looking up every child
            // view again.
            if(convertView ==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
                holder = new ViewHolder();
                holder.index = (ImageView)convertView.findViewById(R.id.index);
                holder.thumbnail = (NetworkImageView)convertView.findViewById(R.id.thumbnail);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.info = (TextView)convertView.findViewById(R.id.info);
                holder.price = (TextView)convertView.findViewById(R.id.price);
                holder.score = (TextView)convertView.findViewById(R.id.score);
                holder.distance = (TextView)convertView.findViewById(R.id.distance);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Rows 0 to 9 get their rank badge; row 10 and later pass resource 0 instead of a
            // badge.
            holder.index.setImageResource(position < photo.length ? photo[position] : 0);
            // The thumbnail is fetched through the shared image loader and its cache.
            holder.thumbnail.setImageUrl(mList.get(position).getImage(), ImageCacheManager.getInstance().getImageLoader());
            holder.name.setText(mList.get(position).getName());
            holder.info.setText(mList.get(position).getIntroduction());
            // A price of 300 is shown as "¥300起".
            holder.price.setText("¥"+String.valueOf(mList.get(position).getPrice())+"起");
            holder.score.setText(String.valueOf(mList.get(position).getScore()));
            // A distance of 850 is shown as "距我850米".
            holder.distance.setText("距我"+String.valueOf(mList.get(position).getDistance())+"米");
            // The listener is replaced on each bind, so a recycled row opens the entry now at its
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailintent = new Intent(context,HotelDetailActivity.class);
                    // The detail screen receives the entry id under the key "id".
                    detailintent.putExtra("id",mList.get(position).getId());
                    context.startActivity(detailintent);
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView index;
            NetworkImageView thumbnail;
            TextView name;
            TextView info;
            TextView price;
            TextView score;
            TextView distance;
        }
    }

}

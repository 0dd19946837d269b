/*
 * Lists food products for the saved city, loading them from a local JSON cache or, on a cache miss
 * with a network, from WeChat merchant endpoints. onCreate maps the saved city name to a group id,
 * dataUrl, which serves both as the cache key and as the group to query; a cache hit is shown at
 * once. A miss starts a chain of threads: getToken fetches an access token, getGoogsList fetches
 * the group's product ids, and getGoogsDetails runs once per id, appending to the shared
 * productDetails list under its lock. The thread that completes the list posts it to myhandle and
 * writes it to the cache, while failures post codes that close the progress dialog and show a
 * toast. mListAdapter renders each product and opens FindChinaDetail when a row is tapped.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.FindChinaDetail;
import elmerel.guide.R;
import elmerel.guide.cache.CacheHelper;
import elmerel.guide.model.WebServiceGetMananger;
import elmerel.guide.model.WebServicePostMananger;
import elmerel.guide.model.login.WeiXin_Token;
import elmerel.guide.model.productDetail;
import elmerel.guide.model.productIDlist;
import elmerel.guide.util.DateUtil;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.view.ShowProgress;
import elmerel.guide.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Find_NCActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener
{
    /**
     * These are the what codes that worker threads send to myhandle. Every code closes the
     * progress dialog, and only a successful load replaces the adapter.
     */
    public static final int MSG_GET_DATA_SUCCEED = 1;
    public static final int MSG_GET_DATA_FAIL = 2;
    public static final int MSG_GET_NO_DATA = 3;


    private LinearLayout btnRetun;
    private TextView title;
    private XListView list;
    /**
     * Created in onCreate on the UI thread. It is used only to delay the XListView refresh and
     * load-more callbacks by 2000 ms.
     */
    private Handler mHandler;
    private Activity act;

    private int[] chinaIma;
    private String[] name;
    private mListAdapter adapter;

    /**
     * Set by getToken and read by getGoogsList and getGoogsDetails to build their request URLs, so
     * it must be set before those run.
     */
    private String token;
    /**
     * getView overwrites phoneNum and score for whichever row was bound last. Each row's click
     * handler uses its own captured copies instead.
     */
    private String phoneNum;
    private float score;

    private WeiXin_Token weiXin_Token ;

    /**
     * Shared accumulator that the detail threads fill under a lock on this same object. It is also
     * the list sent as msg.obj to myhandle.
     */
    private ArrayList<productDetail> productDetails = new ArrayList<productDetail>();
    /**
     * These are static, so the most recent values are shared by every instance of this activity.
     */
    static String cityfoodid;//当前城市内美食的id
    static String cityname;//获取当前城市名称
    private static final String TAG = "FindChina";

    /**
     * Maps city names to group ids and is filled by setdate. The chosen id becomes dataUrl.
     */
    Map<String, String> cityfoodidmap =new HashMap<String, String>();
    /**
     * The group id used as the cache key and sent as group_id. It keeps this default when the city
     * lookup returns null.
     */
    private String dataUrl="400101879";


    /**
     * Created during construction on the UI thread, so handleMessage runs there even though the
     * messages come from worker threads.
     */
    private Handler myhandle = new Handler()
    {

        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_GET_DATA_SUCCEED:
                    // msg.obj is the shared productDetails list itself, so the adapter shows the
                    // very list the threads added to.
                    ArrayList<productDetail> allProductsList = (ArrayList<productDetail>)msg.obj;
                    adapter = new mListAdapter(Find_NCActivity.this, allProductsList);
                    list.setAdapter(adapter);
                    ShowProgress.closeProgressDialog();
                    break;

                case MSG_GET_DATA_FAIL:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(Find_NCActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GET_NO_DATA:
                    ShowProgress.closeProgressDialog();
                    Toast.makeText(Find_NCActivity.this, "暂时没有数据，换个城市查看", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above Gingerbread, this installs a StrictMode thread policy that permits
        // all operations on the calling thread.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
            StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }
        setContentView(R.layout.activity_food);
        ExitApplication.getInstance().addActivity(Find_NCActivity.this);
        act = this;
        mHandler = new Handler();
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        title.setText("美食");// 设定标题

        // 下拉刷新
        list = (XListView) findViewById(R.id.findcate_list);
        // Load-more starts out disabled, so onLoadMore only runs if it is enabled elsewhere.
        // Pull-to-refresh still calls onRefresh through the listener set next.
        list.setPullLoadEnable(false);//加载更多设计关闭
        list.setXListViewListener(this);//设置监听事件
        // The map must be filled before the city lookup below reads it.
        setdate();

        // "-1" is the default when no city has been saved, and the branch below then uses 南昌.
        cityname=getSharedPreferences("city",MODE_PRIVATE).getString("cityname","-1");
        if(cityname=="-1"){
            cityfoodid=cityfoodidmap.get("南昌");
        }
        else{
            cityfoodid=cityfoodidmap.get(cityname);
        }
        // A city name missing from the map gives null, which leaves dataUrl at its default group.
        if(cityfoodid!=null){
            dataUrl=cityfoodid;
        }
        // Network state only decides what happens on a cache miss. Both branches read the cache
        // for dataUrl first.
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = manager.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable())
        {
            //判断本地是否有缓存
            CacheHelper.init(this).getJson(dataUrl, new Handler()
            {

                     @Override
                     public void handleMessage(Message msg)
                     {
                         // A non-null string is parsed as cached JSON and shown at once, with no
                         // network call and no progress dialog.
                         String title = (String) msg.obj;
                     if(title!=null){
                         Gson gson = new Gson();
                         ArrayList<productDetail> allProductsList = gson.fromJson(title, new TypeToken<ArrayList<productDetail>>() {
                         }.getType());
                         adapter = new mListAdapter(Find_NCActivity.this, allProductsList);
                         list.setAdapter(adapter);
                     }
                         else{
                         ShowProgress.showProgressDialog("数据加载中", Find_NCActivity.this);//加载转盘
                         // The token request runs off the UI thread. Every outcome from this chain
                         // comes back through myhandle, which closes the dialog opened above.
                         new Thread(new Runnable()
                         {
                             @Override
                             public void run() {
                                 getToken();
                             }
                         }).start();
                     }
                     }
                 }
            );
        }

        else {
            // While offline only the cache is shown. On a miss the list stays without an adapter
            // and only the toast below appears.
            CacheHelper.init(this).getJson(dataUrl, new Handler() {

                        @Override
                        public void handleMessage(Message msg) {
                            String body = (String) msg.obj;
                            if(body!=null){
                                Gson gson = new Gson();
                                ArrayList<productDetail> productDetails = gson.fromJson(body, new TypeToken<ArrayList<productDetail>>() {
                                }.getType());
                                System.out.println(productDetails);
                                adapter = new mListAdapter(Find_NCActivity.this, productDetails);
                                list.setAdapter(adapter);
                            }
                        }
                    }

            );
            Toast.makeText(act, "未连接网络，请连接网络后再试。", Toast.LENGTH_SHORT).show();


        }
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }


    /**
     * A fixed table of eleven city names to group ids, used by the lookup in onCreate.
     */
    private void setdate() {
        cityfoodidmap.put("南昌","400101879");
        cityfoodidmap.put("九江","400102184");
        cityfoodidmap.put("景德镇","400102197");
        cityfoodidmap.put("萍乡","400102201");
        cityfoodidmap.put("新余","400102204");
        cityfoodidmap.put("鹰潭","400102210");
        cityfoodidmap.put("赣州","400102226");
        cityfoodidmap.put("宜春","400102236");
        cityfoodidmap.put("上饶","400102259");
        cityfoodidmap.put("吉安","400102267");
        cityfoodidmap.put("抚州","400102271");

    }
    @Override
    protected void onResume() {

        super.onResume();

    }



    /**
     * 获取token
     */
    private void getToken()
    {
        String getTokenUrl = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_APP_ID&secret=YOUR_APP_SECRET";
        WebServiceGetMananger webServicegetMananger = new WebServiceGetMananger(
                this, getTokenUrl);
        // OpenConnect returns the response body as text, and Gson parses it into WeiXin_Token.
        String SceneInfo = webServicegetMananger.OpenConnect();
        Gson gson = new Gson();
        weiXin_Token = gson.fromJson(SceneInfo,WeiXin_Token.class);
        // A null parse result leaves token null, which takes the fail branch below.
        token = weiXin_Token == null ? null : weiXin_Token.getAccess_token();
        if (token != null)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    getGoogsList();
                }
            }).start();
        } else {
            // Reports failure to the UI, where myhandle closes the progress dialog and shows the
            // load-failed toast.
            Message msg = new Message();
            msg.what = MSG_GET_DATA_FAIL;
            msg.obj = productDetails;
            myhandle.sendMessage(msg);
        }
    }



    private void getGoogsList()
    {
        String productListUrl = "https://api.weixin.qq.com/merchant/group/getbyid?access_token="+token;
        // The body is built by string concatenation, so the id goes in unquoted as a number. For
        // example, 400102184 gives {"group_id":400102184}.
        String json = "{\"group_id\":"+dataUrl+"}";

        WebServicePostMananger webServicePostMananger = new WebServicePostMananger(productListUrl, json);
        String productListInfo = webServicePostMananger.OpenConnect();
        Log.e("微信返回结果",productListInfo+"&&&&&&&&&&&");
        Gson gson = new Gson();

        productIDlist productIDlist = gson.fromJson(productListInfo, productIDlist.class);
        // A load needs a parsed response, errcode 0 and at least one product id. Any other outcome
        // sends MSG_GET_NO_DATA, which suggests choosing another city.
        if (productIDlist != null && productIDlist.getErrcode() == 0 && productIDlist.getGroup_Detail().getProduct_list().size() > 0) {

            // Starts one thread per product id, and each thread receives the total count. For
            // example, three ids start three threads, and whichever add brings the list to size 3
            // sends the success message.
            for (int i = 0; i < productIDlist.getGroup_Detail().getProduct_list().size(); i++) {
                final String id = productIDlist.getGroup_Detail().getProduct_list().get(i);
                final int size = productIDlist.getGroup_Detail().getProduct_list().size();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getGoogsDetails(id, size);
                    }
                }).start();
            }
        }
        else
        {
            Message msg = new Message();
            msg.what = MSG_GET_NO_DATA;
            msg.obj = productDetails;
            myhandle.sendMessage(msg);
        }

    }
    private void getGoogsDetails(String productId,final int iListSize)
    {
        // The token is passed in the query string, and the body is {"product_id": id}. A
        // JSONException is only printed, which leaves the body without that key.
        String getGoogDetailUrl = "https://api.weixin.qq.com/merchant/get?access_token="+token;
        JSONObject json = new JSONObject();
        try
        {
            json.put("product_id", productId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        WebServicePostMananger webServicePostMananger = new WebServicePostMananger(getGoogDetailUrl, json.toString());
        String detailResult = webServicePostMananger.OpenConnect();
        productDetail productDetail = new productDetail();
        Gson gson = new Gson();
        // The parsed result replaces the empty object created above, and it is null if Gson
        // receives null input.
        productDetail = gson.fromJson(detailResult, productDetail.class);
        // The lock makes each add and the size check that follows one step, so two threads cannot
        // both see the list reach the same size.
        synchronized (productDetails)
        {
        // Each detail's errcode is checked before it is added. Each failure sends its own
        // fail message, so several messages can arrive.
        if(productDetail != null && productDetail.getErrcode() == 0)
        {
            productDetails.add(productDetail);
            // Only the add that makes the size equal iListSize posts success. It also saves the
            // list as JSON under dataUrl, so the next onCreate can show it from the cache.
            if(productDetails.size() == iListSize)
            {
                Message msg = new Message();
                msg.what = MSG_GET_DATA_SUCCEED;
                msg.obj = productDetails;
                myhandle.sendMessage(msg);
                Gson data = new Gson();
                String json1 = data.toJson(productDetails);
                CacheHelper.init(this).setJson(dataUrl, json1);
            }
        }
        else
        {

            Message msg = new Message();
            msg.what = MSG_GET_DATA_FAIL;
            msg.obj = productDetails;
            myhandle.sendMessage(msg);
        }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open if the activity ends before a result message arrives.
        ShowProgress.closeProgressDialog();
    }

    /**
     * Ends both XListView spinners and sets the current time, formatted by DateUtil, as the last
     * refresh time.
     */
    private void onLoad() {
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(DateUtil.dateFormat(System.currentTimeMillis()));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches no data. It ends the refresh now and again after 2000 ms.
        onLoad();
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After 2000 ms this calls getToken on mHandler's thread, notifies the adapter and ends
        // the spinners. Fresh results arrive later through myhandle.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getToken();//重新加载数据
                adapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }
    /**
     * Adapter over the list passed to it. Each row shows the product's image, name, price, a
     * random distance, and its phone, score and type properties.
     */
    class mListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        /**
         * The constructor replaces this empty list with its argument, so the adapter shares the
         * caller's list and does not copy it.
         */
        private ArrayList<productDetail> productDetails = new ArrayList<productDetail>();

        public mListAdapter(Context mContext,ArrayList<productDetail> productDetails)  {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(this.mContext);
            this.productDetails = productDetails;
        }

        @Override
        public int getCount()
        {
            // Returns the list size, or 0 when the list is empty.
            if (productDetails.size() > 0)
            {
                return productDetails.size();
            } else
            {
                return 0;
            }
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the item at position, or null when the list is empty.
            if (productDetails.size() > 0)
            {
                return productDetails.get(position);
            } else
            {
                return null;
            }
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows follow the holder pattern: a row is inflated once, its views are looked up once
            // and stored in the tag, and later binds reuse them.
            ViewHolder holder = null;
            productDetail productDetail = productDetails.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.foodcate_listitem, null);

                holder.findcate_item_info = (RelativeLayout) convertView.findViewById(R.id.findcate_item_info);
                holder.icon = (NetworkImageView) convertView.findViewById(R.id.findcate_item_img);
                holder.title = (TextView) convertView.findViewById(R.id.findcate_title); //名称
                holder.list_price = (TextView) convertView.findViewById(R.id.foodcate_list_price); //人均价格
                holder.list_distance = (TextView) convertView.findViewById(R.id.foodcate_list_distance);
                holder.tv_phone=(TextView)convertView.findViewById(R.id.tv_phone);
                holder.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
                holder.tv_features=(TextView)convertView.findViewById(R.id.tv_features);
                holder.rb_score=(RatingBar)convertView.findViewById(R.id.rb_score);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //加载图片
            holder.icon.setImageUrl(productDetail.getProduct_info().getProduct_base().getMain_img(), ImageCacheManager.getInstance().getImageLoader());
            //名称
            holder.title.setText(productDetail.getProduct_info().getProduct_base().getName());

            //人均价格
            holder.list_price.setText(productDetail.getProduct_info().getSku_list().get(0).getPrice()/100 + "");
            // 随机距离，500到2000米
            int distance=(new Random().nextInt(2000)%(2000-500+1))+500;
            // nextInt(2000) gives 0 to 1999; taking that mod 1501 and adding 500 gives a value
            // from 500 to 2000. For example, 1800 % 1501 = 299, which gives 799. A new value is
            // drawn on every bind, so the shown distance changes as rows scroll.
            holder.list_distance.setText(distance + "米");
            // 当前条目自己的电话和评分
            String itemPhoneNum = null;
            float itemScore = 0;
            //电话、评分、类型
            for(int i=0;i<productDetail.getProduct_info().getProduct_base().getProperty().size();i++)
            {
                // Properties are matched by their id text, and a match writes its vid into the
                // view. If an id repeats, the later entry overwrites the earlier one.
                if(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId().equals("电话"))
                {
                    phoneNum=productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid();
                    itemPhoneNum=phoneNum;
                    holder.tv_phone.setText(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId()+":"+productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid());
                }
                if(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId().equals("评分"))
                {
                    // Float.valueOf throws NumberFormatException if the 评分 vid is not numeric
                    // text. The same number feeds both the text and the RatingBar.
                    score=Float.valueOf(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid());
                    itemScore=score;
                    holder.tv_score.setText(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId()+":"+productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid());
                    holder.rb_score.setRating(Float.valueOf(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid()));
                }
                // The 类型 vid is shown as-is in tv_features, without the label used for phone and
                // score.
                if(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getId().equals("类型"))
                {
                    holder.tv_features.setText(productDetail.getProduct_info().getProduct_base().getProperty().get(i).getVid());

                }
            }
            // Final copies captured by the click listener, so each row opens with its own phone
            // and score and not with the shared fields.
            final String clickPhoneNum = itemPhoneNum;
            final float clickScore = itemScore;

            holder.findcate_item_info.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // The Intent is built and started on a new thread. It carries the row's
                    // detail, the fixed value china under weixinpay, the activity title (美食), the
                    // score, the phone and the distance drawn on this bind.
                    new Thread(new Runnable()
                    {
                    @Override

                    public void run() {
                    Intent intent = new Intent(mContext, FindChinaDetail.class);
                    intent.putExtra("detail", (Serializable) productDetails.get(position));
                            intent.putExtra("weixinpay", "china");
                         intent.putExtra("TitleContent", title.getText().toString().trim());
                        intent.putExtra("score",clickScore);
                        intent.putExtra("phoneNum",clickPhoneNum);
                        intent.putExtra("distance",distance);
                    // If a FindChinaDetail instance already exists in the task, it is brought to
                    // the front rather than started again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        productDetail productDetail = productDetails.get(position);
                        LogUtil.d("点击的位置"+position+clickScore+productDetail.toString()+"验证是因为打开页面时，导致的数据没有刷新，还是本身的数据没有刷新。");
                    startActivity(intent);

                    }
                        }).start();


                }
            });

            return convertView;
        }

        /**
         * Holds one row's view references and is stored as the row's tag, so findViewById runs
         * only when a row is first inflated.
         */
        class ViewHolder {
            RelativeLayout findcate_item_info;
            NetworkImageView icon;
            TextView title;
            TextView list_price;
            TextView list_distance;
            TextView tv_phone;
            TextView tv_score;
            TextView tv_features;
            RatingBar rb_score;
        }
    }

}

/*
 * Builds a home screen with a four-tile tool grid, six category tiles, an image banner, three news
 * headlines and a list of six recommendation groups. Network loads are queued through Volley from
 * short-lived threads, and every response posts a numbered message to mHandler, which updates the
 * views. Recommendations are fetched one category at a time: initview requests pId[0], and each
 * success or empty-result message makes the handler request the next pId entry until six lists
 * have arrived, then builds Ada_BookFragment. News titles are written to shared preferences before
 * message 4 reads them back into the three headline views. Clicks are routed by view id in
 * onClick, by grid position in onItemClick, and through the MetroImageView callback in
 * onViewClick.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.Ada_BookFragment;
import elmerel.guide.Fragment.PassagersGuideActivity;
import elmerel.guide.R;
import elmerel.guide.ScanActivity;
import elmerel.guide.Search.SearchActivity;
import elmerel.guide.ShakeActivity;
import elmerel.guide.TheTabActivity;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.book.RentalForCar;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.find.bean.ImageUrlBean;
import elmerel.guide.homepage.DynamicStatus;
import elmerel.guide.homepage.LiveActivity;
import elmerel.guide.homepage.TravelPhotoActivity;
import elmerel.guide.model.NewsBean;
import elmerel.guide.model.RecommendBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.Scene;
import elmerel.guide.my.MyActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.FlyBanner;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.MetroImageView;
import elmerel.guide.view.NoScrollGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Find_newActivity extends ActivityEx implements MetroImageView.OnViewClickListener, OnClickListener,
        OnItemClickListener {
    private String Tag = getClass().getSimpleName();
    private LinearLayout btnReturn;
    private TextView title;
    private EditText MySearch;
    private NoScrollGridView list;
    private mListAdapter madapter;

    /**
     * name, content and cateIcon are parallel arrays that getList reads with one shared index, so
     * entry i of each makes tile i. The loop is bounded by cateIcon.length, so the other two
     * arrays must be at least as long.
     */
    public static String[] name = {"摇一摇", "扫一扫", "查一查", "拍一拍"};
    public static String[] content = {"旅行摇一摇，时时有惊喜", "快捷支付，扫码点菜", "天气，交通时刻早知道", "让镜头成为发现的眼睛"};
    public static int[] cateIcon = {R.drawable.icon_home_6, R.drawable.icon_home_5,
            R.drawable.icon_home_7, R.drawable.icon_home_8};
    /**
     * Category ids requested in this order by the recommendation chain. The six entries match the
     * handler's check for six collected lists, and the field index points at the next entry to
     * request.
     */
    public static int[] pId = {7, 1, 6, 9, 2, 12};

    private MetroImageView home_guide;
    private LinearLayout ll_home_trends;
    private ImageView btn_rent, btn_charter;
    // 选择栏目
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_6;
    private TextView tv_vertical, tv_vertical02, tv_vertical03;
    private LinearLayout rl_picmask;

    private RequestQueue mQueue;
    private Activity act;
    private ListViewForScrollView MyList;
    /**
     * One recommendation list per category, in pId order. Empty results still add an entry, so the
     * size counts responses rather than non-empty lists.
     */
    private List<List<RecommendBean>> listRecommendBean = new ArrayList<>();
    private List<RecommendBean> recommends;
    private Ada_BookFragment adapter;
    private TextView home_button, find_button, my_button;
    private LinearLayout ll_bottombar;
    /**
     * Starts at 1 because initview requests pId[0] directly, and the handler requests pId[index]
     * for every later category.
     */
    private int index = 1;
    private FlyBanner banner;

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * Codes: 1 is a recommendation list, 2 an empty recommendation result, 3 an error, 4 news
     * titles stored, 5 the banner list. Code 6, sent when the banner load fails, matches no case
     * and changes nothing.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                case 1:
                    // Each list is appended in arrival order. Only one request is in flight at a
                    // time, so that order follows the chain. An empty result (message 2) adds an
                    // empty row.
                    recommends = msg.what == 1 ? (List<RecommendBean>) msg.obj : new ArrayList<RecommendBean>();
                    listRecommendBean.add(recommends);
                    // Trace: the first response arrives with index 1, so pId[1] is requested and
                    // index becomes 2. The sixth arrives with index 6, so nothing more is
                    // requested, index becomes 7, and the size check below builds the adapter.
                    if (index < 6)
                        getRecommend(pId[index]);
                    // Incremented only after the request so the call above uses the current slot.
                    index += 1;
                    // The adapter is built only when all six lists have arrived. An error (message
                    // 3) stops the chain, so the list and bottom bar then stay hidden.
                    if (listRecommendBean.size() == 6) {
                        adapter = new Ada_BookFragment(act, listRecommendBean);
                        MyList.setAdapter(adapter);
                        ll_bottombar.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    break;
                case 4:
                    // 获取最新消息
                    String s1 = (String) SharedPreferencesUtils.getParam(act, "news01", "");
                    String s2 = (String) SharedPreferencesUtils.getParam(act, "news02", "");
                    String s3 = (String) SharedPreferencesUtils.getParam(act, "news03", "");
                    if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s3)) {
                        tv_vertical.setText(s1);
                        tv_vertical02.setText(s2);
                        tv_vertical03.setText(s3);
                    }
                    break;
                case 5:
                    // Each bean contributes its path in order. A JSON empty array gives zero
                    // paths, and the banner then shows the four bundled drawables instead.
                    List<ImageUrlBean> features = (List<ImageUrlBean>) msg.obj;
                    List<String> paths = new ArrayList<String>();
                    for (ImageUrlBean imageUrlBean : features) {
                        paths.add(imageUrlBean.getPath());
                    }
                    if (paths.size() == 0) {
                        List<Integer> icons2 = new ArrayList<Integer>();
                        icons2.add(R.drawable.pic_1);
                        icons2.add(R.drawable.pic_5);
                        icons2.add(R.drawable.pic_6);
                        icons2.add(R.drawable.pic_7);
                        banner.setImages(icons2);
                    } else {
                        banner.setImagesUrl(paths);
                    }

                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_);
        // Adds this activity to the ExitApplication instance.
        ExitApplication.getInstance().addActivity(this);
        act = this;
        initview();
    }

    private void initview() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        // INVISIBLE hides the return button but keeps its space in the layout.
        btnReturn.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("吉安旅游");
        MySearch = (EditText) findViewById(R.id.MySearch);
        // The field cannot take focus, so tapping it does not open the keyboard. The click reaches
        // onClick, which opens SearchActivity.
        MySearch.setFocusable(false);
        MySearch.setOnClickListener(this);
        list = (NoScrollGridView) findViewById(R.id.guide_list);
        madapter = new mListAdapter(getList());
        list.setAdapter(madapter);
        list.setOnItemClickListener(this);
        home_guide = (MetroImageView) findViewById(R.id.btn_home_guige);
        home_guide.setOnClickIntent(this);
        ll_home_trends = (LinearLayout) findViewById(R.id.ll_home_trends);
        ll_home_trends.setOnClickListener(this);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
        rl_5 = (RelativeLayout) findViewById(R.id.rl_5);
        rl_6 = (RelativeLayout) findViewById(R.id.rl_6);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        tv_vertical = (TextView) findViewById(R.id.tv_vertical);
        tv_vertical02 = (TextView) findViewById(R.id.tv_vertical02);
        tv_vertical03 = (TextView) findViewById(R.id.tv_vertical03);
        getNews();
        rl_picmask = (LinearLayout) findViewById(R.id.rl_picmask);
        rl_picmask.setOnClickListener(this);
        btn_rent = (ImageView) findViewById(R.id.btn_rent);
        btn_rent.setOnClickListener(this);
        btn_charter = (ImageView) findViewById(R.id.btn_charter);
        btn_charter.setOnClickListener(this);
        // mQueue must exist before getRecommend below, because the thread it starts adds the first
        // request to this queue.
        mQueue = Volley.newRequestQueue(act);

        MyList = (ListViewForScrollView) findViewById(R.id.MyList);
        // Starts the recommendation chain, and the handler continues it. MyList, ll_bottombar and
        // banner are assigned later in this method, but that is enough: mHandler runs on the main
        // thread, which is busy in onCreate until initview returns, so no message is handled
        // before they are set.
        getRecommend(pId[0]);
        MyList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("test", "view: " + view.getId() + " position: " + position + " id: " + id);
                // Positions 1 to 4 open a booking screen; any other row is ignored.
                if (position == 1) {
                    Intent intent = new Intent(act, TravelRouteActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(act, HotelActivity.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(act, BookingFineFoodActivity.class);
                    startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(act, BookingSpecialtyActivity.class);
                    startActivity(intent);
                }
            }
        });

        // These three views form the bottom bar, which stays hidden until all six recommendation
        // lists are shown.
        home_button = (TextView) findViewById(R.id.home_button);
        find_button = (TextView) findViewById(R.id.find_button);
        my_button = (TextView) findViewById(R.id.my_button);
        home_button.setOnClickListener(this);
        find_button.setOnClickListener(this);
        my_button.setOnClickListener(this);
        ll_bottombar = (LinearLayout) findViewById(R.id.ll_bottombar);

        banner = (FlyBanner) findViewById(R.id.banner);
        String url = "http://tourshop.example:8000/app/api/ad/list.jhtml";
        Log.d("Test", "轮播图url=" + url);
        // This load uses the shared queue from RequestManager, not mQueue.
        GetImageUrlList(url);
    }

    /**
     * 获取最新文章
     */
    private void getNews() {
        // The thread only builds and queues the request. Volley delivers the listener on the main
        // thread by default.
        new Thread(new Runnable() {
            public void run() {
                getNewsFromService();
            }
        }).start();
    }

    protected void getNewsFromService() {
        // Builds a new RequestQueue on each call, separate from mQueue.
        RequestQueue queue = Volley.newRequestQueue(act);
        StringRequest request = new StringRequest(Method.GET,
                "http://tourshop.example:8000/app/api/article/dyna/list.jhtml?pazeSize=50",
                new Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Type type = new TypeToken<ArrayList<NewsBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and the check below treats null
                        // like an empty list.
                        List<NewsBean> list = gson.fromJson(arg0.toString(), type);
                        if (list == null || list.size() == 0) {
                            return;
                        } else {
                            // 取出前三条消息
                            if (list.size() > 3) {
                                SharedPreferencesUtils.setParam(act, "news01", list.get(0).getTitle());
                                SharedPreferencesUtils.setParam(act, "news02", list.get(1).getTitle());
                                SharedPreferencesUtils.setParam(act, "news03", list.get(2).getTitle());

                                Message message = mHandler.obtainMessage(4);
                                message.obj = list;
                                mHandler.sendMessage(message);
                            } else {
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mHandler.sendEmptyMessage(3);
            }
        });

        // 设置超时机制
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(request);
    }

    // 获取推荐数据
    private void getRecommend(final int productCategoryId) {
        // The category id is final so the thread can capture it. The thread only queues the
        // request.
        new Thread(new Runnable() {
            public void run() {
                getgetRecommendFromService(productCategoryId);
            }
        }).start();
    }

    protected void getgetRecommendFromService(int productCategoryId) {
        String url = Constants.getRecommend(productCategoryId, 1, 4);
        Log.d("Test", "Tag=" + Tag + ",url=" + url);

        StringRequest request = new StringRequest(Method.GET, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("请求结果" + arg0);
                        Type type = new TypeToken<ArrayList<RecommendBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The parsed list is also passed as the message object, and the handler
                        // reads that object rather than this field.
                        recommends = gson.fromJson(arg0.toString(), type);
                        if (recommends == null || recommends.size() == 0) {
                            // A null or empty result still sends a message, so the chain moves on
                            // and that category gets an empty entry.
                            mHandler.sendEmptyMessage(2);
                        } else {
                            Message message = mHandler.obtainMessage(1, recommends);
                            mHandler.sendMessage(message);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The handler does nothing for code 3, so the chain stops and the later categories
                // are never requested.
                mHandler.sendEmptyMessage(3);
            }
        });

        // 设置超时机制
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mQueue.add(request);
    }

    /**
     * Makes one Scene per tile from the parallel arrays. The subtitle text is stored through
     * setPrice, and the adapter reads it back with getPrice.
     */
    private List<Scene> getList() {
        List<Scene> list = new ArrayList<Scene>();
        for (int i = 0; i < cateIcon.length; i++) {
            Scene scene = new Scene();
            scene.setImage(cateIcon[i]);
            scene.setTitle(name[i]);
            scene.setPrice(content[i]);
            list.add(scene);
        }
        return list;
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
    }

    /**
     * Adapter for the four-tile tool grid. Item ids are the positions themselves.
     */
    public class mListAdapter extends BaseAdapter {
        private List<Scene> list;

        public mListAdapter(List<Scene> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            ViewHolder holder;
            // A null arg1 means there is no recycled row, so one is inflated and tagged with a new
            // holder. Either way, every call rebinds the icon and both texts from the Scene at
            // that position.
            if (arg1 == null) {

                arg1 = View.inflate(act, R.layout.activity_information_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) arg1.findViewById(R.id.item_img);
                holder.title = (TextView) arg1.findViewById(R.id.infor_title);
                holder.content = (TextView) arg1.findViewById(R.id.infor_content);
                arg1.setTag(holder);
            } else {
                holder = (ViewHolder) arg1.getTag();
            }

            holder.icon.setImageResource(list.get(arg0).getImage());
            holder.title.setText(list.get(arg0).getTitle());
            holder.content.setText(list.get(arg0).getPrice());

            return arg1;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions follow the order of the name array. Any position past 3 does nothing.
        if (position == 0) {
            startActivity(new Intent(act, ShakeActivity.class));
        } else if (position == 1) {
            startActivity(new Intent(act, ScanActivity.class));
        } else if (position == 2) {
            startActivity(new Intent(act, InquiryActivity2.class));
        } else if (position == 3) {
            startActivity(new Intent(act, LiveActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the photo wall with a title extra and request code 1.
            case R.id.rl_picmask:
                Intent newIntent = new Intent(act, TravelPhotoActivity.class);
                newIntent.putExtra("title", "旅行拍照墙");
                startActivityForResult(newIntent, 1);
                break;
            case R.id.MySearch:
                startActivity(new Intent(act, SearchActivity.class));
                break;
            // Tapping home does nothing.
            case R.id.home_button:
                break;
            // Finishing after the launch takes this screen off the back stack.
            case R.id.find_button:
                startActivity(new Intent(act, TheTabActivity.class));
                finish();
                break;
            case R.id.my_button:
                startActivity(new Intent(act, MyActivity.class));
                break;
            case R.id.ll_home_trends:
                startActivity(new Intent(act, DynamicStatus.class));
                break;
            // rl_1 to rl_6 map to go2Class indices 0 to 5.
            case R.id.rl_1:
                gotoAct(0);
                break;
            case R.id.rl_2:
                gotoAct(1);
                break;
            case R.id.rl_3:
                gotoAct(2);
                break;
            case R.id.rl_4:
                gotoAct(3);
                break;
            case R.id.rl_5:
                gotoAct(4);
                break;
            case R.id.rl_6:
                gotoAct(5);
                break;
            case R.id.btn_rent:
                Intent intent = new Intent(act, RentalForCar.class);
                intent.putExtra("type", "租车");
                startActivity(intent);
                break;
            case R.id.btn_charter:
                Toast.makeText(act, "正在开发中...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Six screens indexed by gotoAct. The order must match the rl_ tiles in onClick, and an index
     * of 6 or more throws.
     */
    private Class[] go2Class = {SightSpotTicketActivity.class,
            TravelRouteActivity.class, HotelActivity.class,
            BookingFineFoodActivity.class, BookingSpecialtyActivity.class,
            BookingEnjoyActivity.class
    };

    /**
     * Starts the screen at index i through act, which is this activity.
     */
    private void gotoAct(int i) {
        Class clazz = go2Class[i];
        Intent intent = new Intent(act, clazz);
        act.startActivity(intent);

    }

    @Override
    public void onViewClick(MetroImageView view) {
        // The MetroImageView callback is registered only on the guide tile, and this check
        // confirms the id.
        if (view.getId() == R.id.btn_home_guige) {
            // 进入指南
            startActivity(new Intent(act, PassagersGuideActivity.class));
        }
    }

    /**
     * The thread only builds and queues the request on the RequestManager queue. Both callbacks
     * post to mHandler.
     */
    private void GetImageUrlList(final String url) {
        Thread mThread = new Thread() {
            @Override
            public void run() {
                StringRequest request = new StringRequest(url, new Listener<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String arg0) {
                        List<ImageUrlBean> list = null;
                        Gson gson = new Gson();
                        try {
                            // If parsing throws, the stack trace is printed and list stays null.
                            // An empty body also yields null from Gson, and both cases send
                            // message 6.
                            list = gson.fromJson(arg0, new TypeToken<List<ImageUrlBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (list != null) {
                            Message msg = mHandler.obtainMessage(5, list);
                            mHandler.sendMessage(msg);
                        } else {
                            // 数据解析失败
                            mHandler.sendEmptyMessage(6);
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        mHandler.sendEmptyMessage(6);
                    }
                });
                // Five-second initial timeout, one retry and a backoff multiplier of 1.0, so the
                // retry also waits five seconds. The news and recommendation requests use the same
                // policy.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                RequestManager.getRequestQueue().add(request);
            }

        };
        mThread.start();
    }

}

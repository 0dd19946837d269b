/*
 * Booking tab: shows a search field, plus shortcut tiles and buttons that each start a booking
 * screen, and a list of recommendations gathered one category at a time. getRecommend starts a
 * thread that queues a Volley GET for one category; the response or error listener posts a message
 * to mHandler, which appends that category's list, advances index and asks for the next category.
 * After the fifth list arrives, an Ada_BookFragment is built and set on MyList. These fields
 * outlive a rebuilt view, so a later onCreateView reattaches the cached adapter instead of loading
 * again.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.R;
import elmerel.guide.Search.SearchActivity;
import elmerel.guide.book.BookAmusementActivity;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.book.RentalForCar;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.TravelCustomActivity;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.model.RecommendBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.Constants;
import elmerel.guide.view.ListViewForScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 预定
 */
public class BookFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and used as the context for the adapter and most intents.
     */
    private Activity act;
    private EditText MySearch;
    private ListViewForScrollView MyList;
    private LinearLayout SightSpot, route, bookHotel, GoCar;

    private ImageView btn_rent, btn_charter;

    private Button btn_bookcar;

    /**
     * Built once all five lists are in, and kept so a recreated view can reuse it without new
     * requests.
     */
    private Ada_BookFragment adapter;

    private LinearLayout BookingFineFood;//预订美食
    private LinearLayout BookingSpecialty;//预订特产
    private LinearLayout BookingAmusement;//预定娱乐
    private Button travelCustom;
    private LinearLayout Bookingenjoy;

    /**
     * Holds one recommendation list per category. Requests are chained, so entry order follows
     * the rows 1 to 5 (categories Find_newActivity.pId[0..4]).
     */
    private List<List<RecommendBean>> list = new ArrayList<List<RecommendBean>>();
    /**
     * Most recent single-category result; both the response listener and the handler write it.
     */
    private List<RecommendBean> recommends;
    /**
     * Field initialiser, so the Handler binds to the thread that constructs the fragment. what 1
     * carries a non-empty list. 2 (empty result) and 3 (request error) add an empty list for that
     * row, and the chain goes on.
     */
    private Handler mHandler = new Handler() {

        // Cases 1, 2 and 3 fall into one block. Trace: with index 5, the fifth list is added,
        // index becomes 6, no request follows, and list.size() reaches 5, so the adapter is set.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                case 3:
                case 1: {
                    @SuppressWarnings("unchecked")
                    List<RecommendBean> recommend = msg.what == 1 ? ((List<RecommendBean>) msg.obj)
                            : new ArrayList<RecommendBean>();
                    recommends = recommend;
                    list.add(recommend);
                    index += 1;
                    // 依次加载下一个分类的推荐
                    if (index < 6)
                        getRecommend(index);
                    // list only grows here, so the size equals five exactly once and the adapter
                    // is built a single time.
                    if (list.size() == 5) {
                        adapter = new Ada_BookFragment(act, list);
                        MyList.setAdapter(adapter);
                    }
                }
                break;
            }
        }
    };
    /**
     * Row (1-based) of the next request. It starts at the first row.
     */
    private int index = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.act = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sevice, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        ScrollView fs_scrollview = (ScrollView) view.findViewById(R.id.fs_scrollview);
        // Starts the page 20 pixels down from the top.
        fs_scrollview.smoothScrollTo(0, 20);

        MySearch = (EditText) view.findViewById(R.id.MySearch);
        MySearch.setOnClickListener(this);
        // Not focusable, so a tap does not raise the keyboard but reaches onClick, which opens
        // SearchActivity.
        MySearch.setFocusable(false);

        // MyList is null only on the first view this fragment instance builds, so only then does
        // the request chain start. On later views the saved adapter is reattached; if loading is
        // still under way, the handler sets the adapter on the new MyList when the fifth list
        // arrives.
        boolean firstView = MyList == null;
        MyList = (ListViewForScrollView) view.findViewById(R.id.MyList);

        if (firstView)
            getRecommend(index);
        else if (adapter != null)
            MyList.setAdapter(adapter);
        MyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Logs the tapped view id, position and row id for debugging.
                Log.d("test", "view: " + view.getId() + " position: " + position + " id: " + id);
                // Row positions map to booking screens. Positions above 5 start nothing.
                if (position == 0) {

                    Intent intent = new Intent(getActivity(), SightSpotTicketActivity.class);
                    startActivity(intent);

                } else if (position == 1) {
                    Intent intent = new Intent(act, TravelRouteActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(act, HotelActivity.class);
                    startActivity(intent);

                } else if (position == 3) {

                    Intent intent = new Intent(act, BookingFineFoodActivity.class);
                    startActivity(intent);

                } else if (position == 4) {

                    Intent intent = new Intent(getActivity(), BookingSpecialtyActivity.class);
                    startActivity(intent);

                } else if (position == 5) {
                    Intent intent = new Intent(act, BookAmusementActivity.class);
                    startActivity(intent);
                }
            }
        });

        SightSpot = (LinearLayout) view.findViewById(R.id.SightSpot);
        SightSpot.setOnClickListener(this);
        route = (LinearLayout) view.findViewById(R.id.route);
        route.setOnClickListener(this);
        bookHotel = (LinearLayout) view.findViewById(R.id.bookHotel);
        bookHotel.setOnClickListener(this);
        btn_rent = (ImageView) view.findViewById(R.id.btn_rent);
        btn_rent.setOnClickListener(this);
        btn_charter = (ImageView) view.findViewById(R.id.btn_charter);
        btn_charter.setOnClickListener(this);
        btn_bookcar = (Button) view.findViewById(R.id.btn_bookcar);
        btn_bookcar.setOnClickListener(this);
        BookingFineFood = (LinearLayout) view.findViewById(R.id.BookingFineFood);
        BookingFineFood.setOnClickListener(this);
        BookingSpecialty = (LinearLayout) view.findViewById(R.id.BookingSpecialty);
        BookingSpecialty.setOnClickListener(this);
        BookingAmusement = (LinearLayout) view.findViewById(R.id.BookingAmusement);
        BookingAmusement.setOnClickListener(this);
        travelCustom = (Button) view.findViewById(R.id.travel_custom);
        travelCustom.setOnClickListener(this);
        Bookingenjoy = (LinearLayout) view.findViewById(R.id.Bookingenjoy);
        Bookingenjoy.setOnClickListener(this);
    }

    /**
     * Maps each clickable view id to the screen it starts; an id without a case falls to default
     * and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.MySearch:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.SightSpot:
                startActivity(new Intent(act, SightSpotTicketActivity.class));
                break;
            case R.id.route:
                startActivity(new Intent(act, TravelRouteActivity.class));
                break;
            case R.id.bookHotel:
                startActivity(new Intent(act, HotelActivity.class));
                break;
            case R.id.btn_rent:
                // RentalForCar receives the string "租车" under the key "type".
                startActivity(new Intent(act, RentalForCar.class).putExtra("type", "租车"));
                break;
            case R.id.BookingFineFood:
                startActivity(new Intent(act, BookingFineFoodActivity.class));
                break;
            case R.id.BookingSpecialty:
                startActivity(new Intent(act, BookingSpecialtyActivity.class));
                break;
            case R.id.BookingAmusement:
                // This entry starts the same screen with the same extra as btn_rent.
                startActivity(new Intent(act, RentalForCar.class).putExtra("type", "租车"));
                break;
            case R.id.travel_custom:
                startActivity(new Intent(act, TravelCustomActivity.class));
                break;
            case R.id.Bookingenjoy:
                startActivity(new Intent(act, BookingEnjoyActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * The thread only enqueues the request; Volley runs it on its queue and delivers the result to
     * the listeners on the main thread.
     */
    private void getRecommend(final int productCategoryId) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                getgetRecommendFromService(productCategoryId);
            }
        }).start();
    }

    protected void getgetRecommendFromService(int productCategoryId) {
        final int start = 1;
        // productCategoryId counts from 1 while pId counts from 0, so row 3 requests pId[2]; start
        // is 1 and the last argument is 4.
        String url = Constants.getRecommend(elmerel.guide.find.Find_newActivity.pId[productCategoryId - 1], start, 4);
        StringRequest sr = new StringRequest(Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                // TypeToken keeps the generic ArrayList<RecommendBean> type, so Gson builds
                // RecommendBean elements rather than maps.
                Type type = new TypeToken<ArrayList<RecommendBean>>() {
                }.getType();
                Gson gson = new Gson();
                List<RecommendBean> recommends = gson.fromJson(result.toString(), type);
                BookFragment.this.recommends = recommends;
                // A null or empty result sends what 2, so the handler still records an empty row
                // and moves on to the next category.
                if (recommends == null || recommends.size() == 0) {
                    mHandler.sendEmptyMessage(2);
                    return;
                } else {
                    // obtainMessage puts the list in msg.obj with what 1, where the handler reads
                    // it.
                    Message msg = mHandler.obtainMessage(1, recommends);
                    mHandler.sendMessage(msg);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors send what 3, which the handler treats like an empty result, so one failed
                // category does not stop the chain.
                mHandler.sendEmptyMessage(3);
            }
        });
        // 5000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        sr.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request goes onto the queue held by RequestManager.
        RequestManager.getRequestQueue().add(sr);

    }
}

/*
 * Runs a home screen with a banner, three headline lines and shortcut buttons to booking screens.
 * initView starts two background loads. Volley fetches the banner list and the news list over
 * HTTP, and Gson parses each result before it is handed to mHandler, which updates the views. News
 * titles pass through SharedPreferences: the first three are saved, and message 4 reads them back.
 * Layout click handlers open other activities, six of them by index into go2Class.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.Fragment.PassagersGuideActivity;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.find.bean.ImageUrlBean;
import elmerel.guide.model.NewsBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.view.FlyBanner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class KailiTabActivity extends ActivityEx {

    private Activity act;
    private TextView title,home_search;
    /**
     * gotoAct indexes this array: 0 ticket, 1 route, 2 hotel, 3 food, 4 specialty and 5 enjoy,
     * matching the click handlers below. Reordering it changes which screen each button opens.
     */
    private Class[] go2Class = {SightSpotTicketActivity.class,TravelRouteActivity.class,HotelActivity.class,
            BookingFineFoodActivity.class,BookingSpecialtyActivity.class,BookingEnjoyActivity.class};
    private FlyBanner banner;

    private TextView tv_vertical,tv_vertical02,tv_vertical03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_1);
        ExitApplication.getInstance().addActivity(this);
        act = this;
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("黔兜游");

        tv_vertical = (TextView) findViewById(R.id.tv_vertical);
        tv_vertical02 = (TextView) findViewById(R.id.tv_vertical02);
        tv_vertical03 = (TextView) findViewById(R.id.tv_vertical03);
        // The fetch reports back through mHandler, which fills the three headline views found just
        // above.
        getNews();

        banner=(FlyBanner)findViewById(R.id.banner);
        Log.d("Test","轮播图url=http://shop.example:8000/app/api/ad/list.jhtml");
        GetImageUrlList("http://shop.example:8000/app/api/ad/list.jhtml");
        home_search = (TextView) findViewById(R.id.home_search);
        String text = getString(R.string.search);
        Log.e("test","text="+text);
        SpannableString spannableString = new SpannableString(text);
        RelativeSizeSpan bigSpan = new RelativeSizeSpan(16f);//字体大小
        RelativeSizeSpan smallSpan = new RelativeSizeSpan(13f);//字体大小
        ForegroundColorSpan grayColor_dark = new ForegroundColorSpan(Color.parseColor("#666666"));//字体颜色
        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#333333"));//字体颜色
        // The search string must be at least five characters long, since setSpan rejects a start
        // beyond the text's end. For example, a 10-character string gets the larger span on
        // characters 0 to 2 and the smaller one on 5 to 9.
        spannableString.setSpan(bigSpan,0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(smallSpan,5,text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(smallSpan,5,text.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<String> listurl;
            switch (msg.what){
                case 4:
                    // The headlines are read back from preferences rather than from msg.obj. They
                    // are set only when all three are non-empty; otherwise the views keep their
                    // layout text.
                    String str01 = (String) SharedPreferencesUtils.getParam(act,"news01","");
                    String str02 = (String) SharedPreferencesUtils.getParam(act,"news02","");
                    String str03 = (String) SharedPreferencesUtils.getParam(act,"news03","");
                    if(TextUtils.isEmpty(str01)||TextUtils.isEmpty(str02)||TextUtils.isEmpty(str03)){

                    }else {
                        tv_vertical.setText(str01);
                        tv_vertical02.setText(str02);
                        tv_vertical03.setText(str03);
                    }
                    break;
                case 5:
                    List<ImageUrlBean> li = (List<ImageUrlBean>) msg.obj;
                    listurl = new ArrayList<>();
                    for(ImageUrlBean su :li){
                        listurl.add(su.getPath());
                    }

                    // A successful but empty response falls back to four bundled pictures instead
                    // of URLs.
                    if (listurl.size()==0){
                        List<Integer> li_i = new ArrayList<>();
                        li_i.add(R.drawable.pic_1);
                        li_i.add(R.drawable.pic_5);
                        li_i.add(R.drawable.pic_6);
                        li_i.add(R.drawable.pic_7);
                        banner.setImages(li_i);
                    }else {
                        banner.setImagesUrl(listurl);
                    }
                    break;
            }
        }
    };

    // 轮播图的图片路径解析
    private void GetImageUrlList(final String url){
        new Thread(){
            @Override
            public void run() {
                // The thread only enqueues the request. Volley runs it on its own threads and
                // delivers both callbacks on the main thread, where they post to mHandler.
                StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        Gson gson = new Gson();
                        List<ImageUrlBean> datas = null;
                        try {
                            // A body that is not a JSON array of image entries leaves datas null
                            // and is reported as message 6, the same as a network error.
                            datas = gson.fromJson(str,new TypeToken<List<ImageUrlBean>>(){}.getType());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(datas!=null){
                            Message msg = mHandler.obtainMessage(5,datas);
                            mHandler.sendMessage(msg);
                        }else {
                            mHandler.sendEmptyMessage(6);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(6);
                    }
                });
                // Each attempt waits up to 5000 ms; the retry count and backoff use Volley's
                // defaults.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                RequestManager.getRequestQueue().add(stringRequest);
            }
        }.start();
    }

    // 设置新闻的数据
    protected void getNewsFromService(){
        // Appended to the query string of the request URL.
        int size = 50;
        // A new queue is created on every call, separate from the RequestManager queue that the
        // banner uses.
        RequestQueue mQueue = Volley.newRequestQueue(act);
        StringRequest request = new StringRequest(Request.Method.GET, "http://shop.example:8000/app/api/article/dyna/list.jhtml?pazeSize=" + size,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Type type = new TypeToken<ArrayList<NewsBean>>() {
                        }.getType();
                        List<NewsBean> data = null;
                        try {
                            data= new Gson().fromJson(arg0.toString(), type);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // A null or empty parse result sends no message at all.
                        if(data != null && data.size()!=0){
                            // This needs more than three articles, so exactly three gives message
                            // 3. Titles 0 to 2 are saved before message 4 is sent, so the handler
                            // can read them back.
                            if(data.size() > 3){
                                SharedPreferencesUtils.setParam(act,"news01",data.get(0).getTitle());
                                SharedPreferencesUtils.setParam(act,"news02",data.get(1).getTitle());
                                SharedPreferencesUtils.setParam(act,"news03",data.get(2).getTitle());
                                Message msg = mHandler.obtainMessage(4);
                                msg.obj = data;
                                mHandler.sendMessage(msg);
                            }else
                            {
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                mHandler.sendEmptyMessage(3);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    // 新开一个线程获取新闻的数据
    private void getNews(){
        // Only enqueues the request from a background thread; the response still arrives on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNewsFromService();
            }
        }).start();
    }

    public void ConsultClick(View v){

    }

    public void SearchClick(View v){
        startActivity(new Intent(act,InquiryActivity2.class));
    }

    public void GuideClick(View v){
        startActivity(new Intent(act, PassagersGuideActivity.class));
    }

    public void MyClick(View v){
        startActivity(new Intent(act, MineActivity.class));
    }

    public void MapClick(View v){
        startActivity(new Intent(act,TheTabActivity.class));
    }

    public void TicketClick(View v){
        gotoAct(0);
    }
    public void HotelClick(View v){
        gotoAct(2);
    }
    public void LineClick(View v){
        gotoAct(1);
    }
    public void SpecilClick(View v){
        gotoAct(4);
    }
    public void FoodClick(View v){

        gotoAct(3);
    }
    public void DanceClick(View v){
        gotoAct(5);
    }
    private void Go2Web(){
        Utils.OpenWeb(act);
    }

    public void HelpClick(View v){
        // Opens the dialer without a number, so no call is placed directly.
        startActivity(new Intent(Intent.ACTION_CALL_BUTTON));
    }
    /**
     * pos must be between 0 and 5; a larger index throws ArrayIndexOutOfBoundsException.
     */
    private void gotoAct(int pos){
        Intent it = new Intent(act,go2Class[pos]);
        act.startActivity(it);
    }
}

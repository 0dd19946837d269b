/*
 * Shows train or flight lookup pages in a com.tencent.smtt WebView. onCreate runs initTab, which
 * wires a radio group, and then initWeb, which configures the view and loads the train page. Each
 * change of the radio selection loads the matching page. Separately, initView and onClick wire a
 * search form in which pressing Search fills a ListView with six rows of one fixed string.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

import java.util.ArrayList;
import java.util.List;

public class FlightSearchActivity extends ActivityEx implements OnClickListener {
    Ada_FlightSearch adapter;
    List<Object> data;
    private Activity act;
    private LinearLayout showError;
    private LinearLayout showResult;
    private ListView listView;
    private TextView Search, title;
    EditText FlightNumber;
    private LinearLayout SelectDate, btnReturn;
    private WebView webView;
    private RadioGroup radioGroup_flight_train;
    /**
     * The radio group picks one of these two page addresses.
     */
    private String url_flight = "https://jp.rsscc.com/hangban/flights?name=flights/query";
    private String url_train = "http://mobile.12306.cn/weixin/wxcore/init";

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tourist_bus);
        act = this;
        initTab();
        initWeb();
    }

    private void initTab() {
        RadioButton rb_1 = (RadioButton) findViewById(R.id.rb_1_train);
        RadioButton rb_2 = (RadioButton) findViewById(R.id.rb_2_flight);
        // Checked before the listener is attached, so this default selection loads nothing here.
        // That matters because webView is still null until initWeb runs, and initWeb loads the
        // train page itself.
        rb_1.setChecked(true);
        radioGroup_flight_train = (RadioGroup) findViewById(R.id.radioGroup_flight_train);
        radioGroup_flight_train.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs only when the user changes the selection, by which time initWeb has
                // assigned webView.
                switch (checkedId) {
                    case R.id.rb_1_train:
                        webView.loadUrl(url_train);
                        break;
                    case R.id.rb_2_flight:
                        webView.loadUrl(url_flight);
                        break;
                }
            }
        });
    }

    private void initWeb() {
        webView = (WebView) findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        // Lays the page out at its own viewport width and starts zoomed out so the whole width
        // fits on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        //设置背景颜色 透明
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置是否启用DOM的储存API
        webSettings.setDomStorageEnabled(true);
        //设置网页字符集
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        //列车时刻表查询

        webView.loadUrl(url_train);
    }

    /**
     * Only calls through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("车次查询");
        SelectDate = (LinearLayout) findViewById(R.id.SelectDate);
        SelectDate.setOnClickListener(this);
        showResult = (LinearLayout) findViewById(R.id.showResult);
        showError = (LinearLayout) findViewById(R.id.showError);
        Search = (TextView) findViewById(R.id.Search);
        Search.setOnClickListener(this);
        FlightNumber = (EditText) findViewById(R.id.FlightNumber);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.SelectDate:
                break;
            case R.id.Search:
                FlightNumber.getText().toString().trim();
                // The search field's text does not change these rows: each tap builds six copies
                // of the same string.
                data = new ArrayList<Object>();
                for (int i = 0; i < 6; i++) {
                    data.add("好饿啊");
                }
                // Each tap makes a new adapter, which replaces the previous list.
                adapter = new Ada_FlightSearch(act, data);
                listView.setAdapter(adapter);
                showResult.setVisibility(View.VISIBLE);
                break;
        }

    }
}

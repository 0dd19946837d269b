/*
 * Fills one product page from the serialized productDetail extra: the picture, the name, the price
 * of the first SKU and the HTML detail in a WebView. When "weixinpay" equals "china", the shop
 * block is filled and the phone and buy buttons are wired. Otherwise that block is hidden, those
 * buttons get no listener, and onClick only sees Back.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.model.productDetail;
import elmerel.guide.pay.TicketPayActivity;
import elmerel.guide.util.ImageCacheManager;

/**
 * Detail of one WeChat-shop product of the "detail" extra, like Find_TWGActivity. From the food
 * list ("weixinpay" = "china") it also shows "score", "phoneNum", "distance" and a buy button;
 * from the news list ("news") only the product.
 */
public class FindChinaDetail extends ActivityEx {

	private productDetail detail;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_china_detail);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		Intent intent = getIntent();
		detail = (productDetail) intent.getSerializableExtra("detail");
		// An empty or missing title falls back to 详情.
		String titleContent = intent.getStringExtra("TitleContent");
		((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(titleContent) ? "详情" : titleContent);
		// base supplies the image, name and HTML. The price below is the first SKU's price divided
		// by 100.0, so 1250 shows as "¥12.5元" and 1200 as "¥12.0元".
		productDetail.Product_info.Product_base base = detail.getProduct_info().getProduct_base();
		((NetworkImageView) findViewById(R.id.ceramic_imageId)).setImageUrl(base.getMain_img(),
				ImageCacheManager.getInstance().getImageLoader());
		((TextView) findViewById(R.id.tv_news_name)).setText(base.getName());
		((TextView) findViewById(R.id.price)).setText("¥" + detail.getProduct_info().getSku_list().get(0).getPrice() / 100.0 + "元");
		String html = base.getDetail_html();
		// A null or whitespace-only detail is replaced by a 敬请期待 note, so the WebView never loads
		// empty content.
		if (html == null || html.trim().length() == 0) {
			html = "<p>小编正在添加详情中，敬请期待 。</p>";
		}
		((WebView) findViewById(R.id.wv_detail)).loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		// Calling equals on the constant sends a missing extra (null) to the else branch. A
		// missing score shows 0 and a missing distance shows "0米".
		if ("china".equals(intent.getStringExtra("weixinpay"))) {
			((RatingBar) findViewById(R.id.score)).setRating(intent.getFloatExtra("score", 0));
			// Kept in a field because a click on tv_phone dials it later.
			phoneNum = intent.getStringExtra("phoneNum");
			((TextView) findViewById(R.id.tv_phone)).setText(phoneNum);
			((TextView) findViewById(R.id.addr_distence)).setText(intent.getIntExtra("distance", 0) + "米");
			findViewById(R.id.tv_phone).setOnClickListener(this);
			findViewById(R.id.btn_buy).setOnClickListener(this);
		} else {
			findViewById(R.id.layout_shop).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.tv_phone:
			// ACTION_DIAL opens the dialer with the number filled in rather than calling. Nothing
			// happens when the number is empty or missing.
			if (!TextUtils.isEmpty(phoneNum)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
			}
			break;
		case R.id.btn_buy:
			Intent intent = new Intent(this, TicketPayActivity.class);
			// The whole productDetail goes to TicketPayActivity under "pay", whereas F_TicketPrice
			// passes only a name and a price.
			intent.putExtra("pay", detail);
			startActivity(intent);
			break;
		}
	}
}

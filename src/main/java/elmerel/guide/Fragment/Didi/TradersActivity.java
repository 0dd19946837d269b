/*
 * Shows a screen titled with the number of stewards who took an order, passed in the intent, above
 * a list of rows that each display one drawable. setData builds one TravelsBean per entry of
 * images, and initTitleBar hands that list to a CommonAdapter that puts each bean's image into the
 * ml_item row.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;

import java.util.ArrayList;
import java.util.List;

public class TradersActivity extends Activity {

	private List<TravelsBean> list;

	/** 图片存储 */
	private int[] images = { R.drawable.u63, R.drawable.u65,R.drawable.u63};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__ml);
		ExitApplication.getInstance().addActivity(this);
		// setData must run first: initTitleBar passes list to the adapter, and list is null until
		// setData creates it.
		setData();
		initTitleBar();
	}

	private void initTitleBar() {
		// With no "receive" extra the count defaults to 0, giving a title of "0个管家接单".
		int receive =getIntent().getIntExtra("receive",0);
		TextView txt_content = ((TextView) findViewById(R.id.title));
		txt_content.setText(receive+"个管家接单");
		LinearLayout return_btn = (LinearLayout) findViewById(R.id.btnReturn);
		// 设置监听
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv_ml = (ListView) findViewById(R.id.lv_ml);
		CommonAdapter<TravelsBean> adapter = new CommonAdapter<TravelsBean>(TradersActivity.this, list,
				R.layout.ml_item) {

			@Override
			public void convert(ViewHolder helper, TravelsBean item) {
				helper.setImageResource(R.id.iv_ml_head, item.getImage01());
			}
		};
		lv_ml.setAdapter(adapter);
	}


	private void setData() {
		list = new ArrayList<TravelsBean>();
		for (int i = 0; i < images.length; i++) {
			TravelsBean travelsBean = new TravelsBean();
			travelsBean.setImage01(images[i]);
			list.add(travelsBean);
		}
	}

}

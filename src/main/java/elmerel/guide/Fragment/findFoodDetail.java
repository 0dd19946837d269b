/*
 * Activity that shows a fixed, built-in list of food entries in the findcate_detail layout and
 * hides the time button. It builds the list from three parallel arrays, makes no network request
 * and does not use the "position" extra.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.TravelsBean;

import java.util.ArrayList;
import java.util.List;

//找点-美食-列表

public class findFoodDetail extends Activity implements View.OnClickListener{

	private String flag = "";
	private int position;
	private LinearLayout btnRetun;
	private LinearLayout btn_check_time;
	private TextView title;
	private ListView lv_detail;
	
	/**
	 * Parallel arrays: entry i uses titles[i], content[i] and img[i]. getList loops over
	 * titles.length, so the other two arrays must be at least as long.
	 */
	private String[] titles = {"新疆大盘鸡","手抓饭"};
	private int[] content = {R.string.dapanji,R.string.wuyuan};
	private int[] img = {R.drawable.dapanji,R.drawable.ima_cate};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.findcate_detail);
		Bundle bundle = getIntent().getExtras();
		position = bundle.getInt("position",-1);
		flag = getIntent().getStringExtra("flag");
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		btnRetun = (LinearLayout)findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText(flag);
		btn_check_time = (LinearLayout)findViewById(R.id.btn_check_time);
		// This screen has no time check, so the button is hidden.
		btn_check_time.setVisibility(View.GONE);
		btn_check_time.setOnClickListener(this);
		lv_detail = (ListView)findViewById(R.id.lv_detail);
		FoodDetailAdapter adapter = new FoodDetailAdapter(this, getList());
		lv_detail.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		}
	}
	/**
	 * Example: i = 0 gives a bean named titles[0], with the text of R.string.dapanji and the image
	 * R.drawable.dapanji.
	 */
	private List<TravelsBean> getList() {
		List<TravelsBean> list = new ArrayList<TravelsBean>();
		for (int i = 0; i < titles.length; i++) {
			TravelsBean bean = new TravelsBean();
			bean.setName(titles[i]);
			bean.setContent(getString(content[i]));
			bean.setImage01(img[i]);
			list.add(bean);
		}
		return list;
	}
}

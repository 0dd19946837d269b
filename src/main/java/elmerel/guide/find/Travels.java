/*
 * Shows a fixed list of four travel posts, each with a title, text, author name and two images, in
 * an `XListView` with pull-to-refresh and load-more turned off. `onCreate` adds the activity to
 * `ExitApplication`'s list and sets up the header. It then calls `initView`, then `setData`, and
 * only then sets a `CommonAdapter` whose `convert` binds one `TravelsBean` to a `tras_item` row.
 * `setData` must come before the adapter is built, because `list` stays null until it runs.
 */
package elmerel.guide.find;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;
import elmerel.guide.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class Travels extends ActivityEx implements View.OnClickListener {
	private TextView title;
	private LinearLayout btnRetun;
	private XListView lv;
	private List<TravelsBean> list = null;

	/**
	 * Five arrays are read in parallel by index. `setData` loops over `images01.length`, which is
	 * 4, so each of the other arrays needs at least four entries.
	 */
	private int[] images01 = new int[] { R.drawable.u39, R.drawable.u21,
			R.drawable.u36, R.drawable.u21 };
	private int[] images02 = new int[] { R.drawable.u17, R.drawable.u2801,
			R.drawable.u34, R.drawable.u2801 };
	private String[] titles = new String[] {
			"这个疯狂的四月之三：走在乡间小路上", "庐山-景德镇-婺源-南昌 说好的小清新呢！", "今年婺源---最详实攻略",
			"庐山-景德镇-婺源-南昌 说好的小清新呢！" };
	private String[] content = new String[] {
			"这个疯狂的四月之一：临时决定的 恩施 之行  这个疯狂的四月之二",
			"虽然距离春天已经有很长一段时间了，一直懒懒的游记始终没有一个思绪！",
			" 引文： 关键词：自驾 尼康D700+24-70 民居 评价 推荐 贴士 特别说明 2012.3.13下午 李坑强力推荐 ",
			"虽然距离春天已经有很长一段时间了，一直懒懒的游记始终没有一个思绪！" };
	private String[] name = new String[] { "旅行者甲", "旅行者乙", "wanderer",
			"旅行者乙" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findcate);

		ExitApplication.getInstance().addActivity(this);
		// -----------header-----------------
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.newtitle_tab1_tour_3));
		initView();
		setData();
		lv.setAdapter(new CommonAdapter<TravelsBean>(
				Travels.this, list, R.layout.tras_item) {

			@Override
			public void convert(ViewHolder holder, TravelsBean item) {
				holder.setText(R.id.tv_tra_title, item.getTitle());
				// A leading tab indents the body text in each row.
				holder.setText(R.id.tv_tra_content, "\t" + item.getContent());
				holder.setText(R.id.tv_tra_name, item.getName());
				holder.setImageResource(R.id.iv_tra, item.getImage01());
				holder.setImageResource(R.id.iv_tra_head, item.getImage02());
			}

		});
	}

	private void initView() {
		
		lv = (XListView) findViewById(R.id.findcate_list);
		// With both pull actions off, the list acts as a plain static list.
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled here.
		switch (v.getId()) {
		case R.id.btnReturn:
			this.finish();
			break;
		}
	}

	private void setData() {
		list = new ArrayList<TravelsBean>();
		TravelsBean food = null;
		// Builds one `TravelsBean` per index from the five arrays, in array order.
		for (int i = 0; i < images01.length; i++) {
			food = new TravelsBean();
			food.setImage01(images01[i]);
			food.setImage02(images02[i]);
			food.setTitle(titles[i]);
			food.setContent(content[i]);
			food.setName(name[i]);
			list.add(food);
		}

	}
}

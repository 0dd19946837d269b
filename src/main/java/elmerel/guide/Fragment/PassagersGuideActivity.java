/*
 * Shows ten travel-guide categories in a grid, each with an icon, a title and a one-line subtitle,
 * and opens a detail screen for the tapped one. onCreate fills cateIcon, then getList pairs
 * cateIcon, name and content by index into Scene objects that mListAdapter draws through
 * ViewHolder. onItemClick turns the tapped position into an id and starts either
 * StrechDetailActivity or findCateDetail, passing the category title as "flag". getList builds a
 * new list on every call, so the click handler reads titles from a fresh copy rather than from the
 * adapter.
 */
package elmerel.guide.Fragment;

import elmerel.guide.StrechDetailActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.model.Scene;

import java.util.ArrayList;
import java.util.List;

public class PassagersGuideActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Icon resource per category, in grid order; it must be set before getList runs, since getList
	 * loops over its length and reads name and content at the same indices.
	 */
	private int[] cateIcon;
	public static String[] name = { "概况", "风土人情", "旅游文化节", "地方美食", "线路推荐",
			"自驾游", "纪念品特产", "旅游交通", "实用信息", "出行须知" };
	/**
	 * Subtitle per category; getList stores it through Scene's price setter and the adapter shows
	 * it as each cell's second line.
	 */
	public static String[] content = { "简介/区域分布/历史文化",
			"了解吉安地方风俗", "酒店、民宿、农家乐", "体验舌尖上的吉安", "经典线路不容错过", "自驾游吉安",
			"地方的特色纪念品、特产", "外部交通", "银行/医疗/邮局", "穿衣指南/特别提示" };
	private GridView list;
	private LinearLayout btnRetun;
	private Activity act;
	private TextView title;
	private mListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		setContentView(R.layout.activity_guide);
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		list = (GridView) findViewById(R.id.guide_list);
		title.setText("旅游指南");

		// Assigned before the adapter is built below, because getList reads this array.
		cateIcon = new int[] { R.drawable.guide_1, R.drawable.guide_2,
				R.drawable.guide_3, R.drawable.guide_4, R.drawable.guide_5,
				R.drawable.guide_6, R.drawable.guide_7, R.drawable.guide_8,
				R.drawable.guide_9, R.drawable.guide_10 };

		adapter = new mListAdapter(getList());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Intent mIntent = null;
		int id = 0;
		// Positions 1 to 3 open StrechDetailActivity and return early. Every other position falls through to
		// findCateDetail with the id set here. Positions 2 and 3 use ids 3 and 2, not position
		// order.
		if (position == 0) { // 概况
			id = 120;
		} else if (position == 1) { // 风土人情
			mIntent = new Intent(act, StrechDetailActivity.class);
			mIntent.putExtra("id", 1);
			mIntent.putExtra("flag", getList().get(position).getTitle());
			startActivity(mIntent);
			return;
		} else if (position == 2) { // 旅游文化节
			mIntent = new Intent(act, StrechDetailActivity.class);
			mIntent.putExtra("id", 3);
			mIntent.putExtra("flag", getList().get(position).getTitle());
			startActivity(mIntent);
			return;
		} else if (position == 3) { // 地方美食
			mIntent = new Intent(act, StrechDetailActivity.class);
			mIntent.putExtra("id", 2);
			mIntent.putExtra("flag", getList().get(position).getTitle());
			startActivity(mIntent);
			return;
		} else if (position == 4) { // 线路推荐
			id = 125;
		} else if (position == 5) { // 自驾游
			id = 126;
		} else if (position == 6) { // 纪念品特产
			id = 127;
		} else if (position == 7) { // 旅游交通
			id = 128;
		} else if (position == 8) { // 实用信息
			id = 129;
		} else if (position == 9) { // 出行须知
			id = 130;
		}

		// Reached for positions 0 and 4 to 9; for example position 4 sends id 125 with position 4
		// and the title "线路推荐".
		mIntent = new Intent(act, findCateDetail.class); // 获取主题信息列表
		mIntent.putExtra("position", position);
		mIntent.putExtra("id", id);
		mIntent.putExtra("flag", getList().get(position).getTitle());
		startActivity(mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the category list from the three parallel arrays; index 1, for instance, yields
	 * guide_2 with "风土人情" and "了解吉安地方风俗".
	 */
	private List<Scene> getList() {
		List<Scene> cateList = new ArrayList<Scene>();
		for (int i = 0; i < cateIcon.length; i++) {
			Scene cate = new Scene();
			cate.setImage(cateIcon[i]);
			cate.setTitle(name[i]);
			cate.setPrice(content[i]);
			cateList.add(cate);
		}
		return cateList;
	}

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
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are the positions themselves, matching the rowId passed to onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when the grid offers none to reuse; a reused cell
			// carries its ViewHolder in its tag, so the view lookups run once per cell.
			if (convertView == null) {
				convertView = View.inflate(act,
						R.layout.activity_information_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
				holder.title = (TextView) convertView.findViewById(R.id.infor_title);
				holder.content = (TextView) convertView.findViewById(R.id.infor_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(list.get(position).getImage());
			holder.title.setText(list.get(position).getTitle());
			holder.content.setText(list.get(position).getPrice());
			return convertView;
		}
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView content;
	}
}

/*
 * Builds the destination picker: a grid of fixed destinations, a row of hot tags and a row of
 * recent searches kept in shared preferences under the "recent" key. initView fills the grid from
 * the parallel titles and images arrays, builds the hot tags, then loads the recent list. The
 * recent section is shown only when a stored list exists, with duplicate titles removed. A search
 * submitted from the text field appends a tag and writes the whole list back, and the clear action
 * empties both the in-memory list and the stored key.
 */
package elmerel.guide.find;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.GridViewForScrollView;
import elmerel.guide.widget.Tag;
import elmerel.guide.widget.TagListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Destination extends ActivityEx implements View.OnClickListener,
		TextView.OnEditorActionListener {
	private TagListView tagView_recent;
	private TagListView tagView_hot;
	private LinearLayout btnRetun;
	private TextView title;
	/**
	 * titles and images are parallel arrays, so entry i of each forms grid cell i.
	 */
	public static String[] titles = { "婺源", "南昌", "上饶", "景德镇", "九江", "赣州" };
	private static int[] images = { R.drawable.u16, R.drawable.u18,
			R.drawable.u24, R.drawable.u26, R.drawable.u28, R.drawable.u30 };
	/**
	 * Rebuilt from scratch on every getList call, so repeated calls do not pile up entries.
	 */
	private static List<Map<String, Object>> list;
	private EditText et_des;
	private LinearLayout ll_des;
	private TextView tv_clear;
	private final List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * Null until a stored list is loaded or the first search is submitted, which is why onClick
	 * and onEditorAction check for null.
	 */
	private List<Tag> mTags02 = null;

	// 数据
	private final String[] tags = { "陶瓷", "井冈山", "瑶里古镇" };
	private GridViewForScrollView gv_des;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination);
		ExitApplication.getInstance().addActivity(this);
		btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
		btnRetun.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("目的地");

		initView();
	}

	private void initView() {
		et_des = (EditText) findViewById(R.id.et_des);
		et_des.setOnEditorActionListener(this);
		ll_des = (LinearLayout) findViewById(R.id.ll_des);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		tagView_recent = (TagListView) findViewById(R.id.tagview_recent);
		tagView_hot = (TagListView) findViewById(R.id.tagview_hot);
		gv_des = (GridViewForScrollView) findViewById(R.id.gv_des);

		// The keys "title" and "image" bind, in that order, to the cell's text view and image
		// view.
		SimpleAdapter adapter = new SimpleAdapter(this, getList(),
				R.layout.des_grid_item, new String[] { "title", "image" },
				new int[] { R.id.tv_des, R.id.iv_des });
		gv_des.setAdapter(adapter);
		setUpData01();
		tagView_hot.setTags(mTags);

		// The stored list comes back untyped and is cast to a list of Tag items.
		mTags02 = (List<Tag>) SharedPreferencesUtils.getList(this, "recent");
		if (mTags02 != null) {
			ll_des.setVisibility(View.VISIBLE);
			setUpData02();
			tagView_recent.setTags(mTags02);
		} else {
			ll_des.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.tv_clear:// 清空历史
			if (mTags02 != null) {
				mTags02.clear();
				// Clearing the stored key as well keeps the recent section empty after the screen
				// is rebuilt.
				SharedPreferencesUtils.clear(this, "recent");
				ll_des.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Builds one map per title, pairing it with the drawable at the same index; index 0, for
	 * example, joins the first title with the first image.
	 */
	public static List<Map<String, Object>> getList() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", titles[i]);
			map.put("image", images[i]);
			list.add(map);
		}
		return list;
	}

	private void setUpData01() {
		for (int i = 0; i < tags.length; i++) {
			Tag tag = new Tag();
			tag.setId(i);
			// Hot tags get ids 0 to 2 in array order, and each one is marked checked.
			tag.setChecked(true);
			tag.setTitle(tags[i]);
			mTags.add(tag);
		}
	}

	// 最近使用
	private void setUpData02() {
		// Removes later duplicates by title and keeps the first occurrence. j walks backward from
		// the end, so removing at j never shifts an index still to be compared. Example: titles A,
		// B, A, C become A, B, C.
		for (int i = 0; i < mTags02.size() - 1; i++) {
			for (int j = mTags02.size() - 1; j > i; j--) {
				if (mTags02.get(j).getTitle().equals(mTags02.get(i).getTitle())) {
					mTags02.remove(j);
				}
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Actions on either the search IME action or an Enter key event. event may be null for
		// IME actions, hence the null check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			String content = v.getText().toString().trim();
			Tag tag = new Tag();
			tag.setTitle(content);
			if (mTags02 == null) {
				mTags02 = new ArrayList<Tag>();
			}
			// Duplicate titles are allowed here; they are collapsed only by setUpData02 when the
			// screen is next built.
			mTags02.add(tag);

			// The full list is written each time and replaces the stored one.
			SharedPreferencesUtils.setList(this, "recent", mTags02);
			return true;
		}
		return false;
	}

}

/*
 * Shows a two-row menu whose rows come from the parallel arrays images, titles and contents.
 * onCreate registers the screen with ExitApplication, fills list through setData, then
 * initTitleBar binds the views and a CommonAdapter over that list. Tapping row 0 opens
 * LiveActivity, and tapping row 1 opens TravelPhotoActivity with that row's title as the "title"
 * extra.
 */
package elmerel.guide.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍一拍
 */
public class PaiyipaiActivity extends ActivityEx implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lv;
	private List<TravelsBean> list;
	private EditText et_ls;

	/**
	 * The three arrays are matched by index, and setData loops over images.length, so titles and
	 * contents need at least as many entries or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private int[] images = { R.drawable.pic_photo1, R.drawable.pic_photo2 };
	private String[] titles = { "实景探索", "旅行照片墙" };
	private String[] contents = { "通过镜头探索周边", "晒照片，晒心情，拍照留念" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find__ls);
		ExitApplication.getInstance().addActivity(this);
		// setData must run before initTitleBar, because the adapter is built from list; in the
		// other order it would receive null.
		setData();
		initTitleBar();
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("拍一拍");
		LinearLayout btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		lv = (ListView) findViewById(R.id.ls_list);
		lv.setOnItemClickListener(this);
		et_ls = (EditText) findViewById(R.id.et_ls);
		// The shared layout includes a search box that this screen does not use, so it is hidden.
		et_ls.setVisibility(View.GONE);
		CommonAdapter<TravelsBean> adapter = new CommonAdapter<TravelsBean>(
				PaiyipaiActivity.this, list, R.layout.pai_item) {
			
			@Override
			public void convert(ViewHolder holder, TravelsBean travelsBean) {
				holder.setImageResource(R.id.iv_item_img, travelsBean.getImage01());
				holder.setText(R.id.tv_title, travelsBean.getTitle());
				holder.setText(R.id.tv_content, travelsBean.getContent());
			}
			
		};
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
		}
	}

	private void setData() {
		list = new ArrayList<TravelsBean>();
		for (int i = 0; i < images.length; i++) {
			TravelsBean bddt = new TravelsBean();
			bddt.setImage01(images[i]);
			bddt.setTitle(titles[i]);
			bddt.setContent(contents[i]);
			list.add(bddt);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Subtracting the header count makes position match the array index; with no headers,
		// tapping the second row gives 1, which opens TravelPhotoActivity with "旅行照片墙".
		position -= lv.getHeaderViewsCount();
		if (position == 0) {
			intent.setClass(this, LiveActivity.class);
		} else if (position == 1) {
			intent.setClass(this, TravelPhotoActivity.class);
			intent.putExtra("title", titles[position]);
		}
		startActivity(intent);
	}

}

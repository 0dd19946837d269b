/*
 * Fills the introduction tab with a list whose rows pair each heading in title with the entry at
 * the same index of the RouteDetailSport string array. The activity captured in onAttach inflates
 * both the fragment layout and each row. initView must run after the layout is inflated, because
 * it looks up the list inside that layout.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.R;

public class PlayDetailInfoFragment extends Fragment {
	private Activity act;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * onAttach runs before onCreateView, so act is already set when the views are inflated.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.act = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(act, R.layout.f_travel_route_introduction, null);
		initView();

		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.listView);
		// text must hold at least as many entries as title, since getView indexes both with the
		// same position.
		text = act.getResources().getStringArray(R.array.RouteDetailSport);
		adapter = new Ada_SightSpotIntroduction();
		listView.setAdapter(adapter);
	}

	private ListView listView;
	String[] title = { "娱乐介绍" };
	private Ada_SightSpotIntroduction adapter;
	String[] text;

	class Ada_SightSpotIntroduction extends BaseAdapter {
		class VH {
			TextView item_describe, content, content1, content2;
			ImageView showIma,showIma1,showIma2;
			LinearLayout detail_spot,detail_text;

			VH(View view) {
				item_describe = (TextView) view.findViewById(R.id.item_describe);
				content = (TextView) view.findViewById(R.id.content);
				content1 = (TextView) view.findViewById(R.id.content1);
				content2 = (TextView) view.findViewById(R.id.content2);
				showIma = (ImageView) view.findViewById(R.id.showIma);
				showIma1 = (ImageView) view.findViewById(R.id.showIma1);
				showIma2 = (ImageView) view.findViewById(R.id.showIma2);
				detail_spot = (LinearLayout) view.findViewById(R.id.detail_spot);	
				detail_text = (LinearLayout) view.findViewById(R.id.detail_text);
			}
		}

		@Override
		public int getCount() {
			// The row count comes from title, which has one heading here, so only the first text
			// entry is shown.
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VH viewHolder;
			// New rows are inflated and tagged with a VH, and recycled rows reuse the tagged
			// holder; only item_describe and content are filled.
			if (convertView == null) {
				convertView = View.inflate(act,
						R.layout.f_play_detail_info, null);
				viewHolder = new VH(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (VH) convertView.getTag();
			}


			viewHolder.item_describe.setText(title[position]);
			viewHolder.content.setText(text[position]);
			return convertView;
		}

	}

}

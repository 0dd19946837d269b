/*
 * Builds the scenic-spot search tab. The fragment's arguments hold the full search result, and
 * only beans with category id 7 are kept in spots. A list adapter over spots fills each row and
 * opens the detail screen with that row's id. Pull-to-refresh is switched off, so the list is
 * filled once when the view is created and is not reloaded by the user.
 */
package elmerel.guide.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.model.SearchBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.widget.PullToRefresh.PullToRefreshBase;
import elmerel.guide.widget.PullToRefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Search tab for scenic spots: the category 7 items of the "list" argument, ranked like the other
 * tabs; a row opens SightSpotDetailActivity.
 */
public class SpotFragment extends Fragment {

	private static int[] photo = new int[] { R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3,
			R.drawable.flow_top4, R.drawable.flow_top5, R.drawable.flow_top6, R.drawable.flow_top7,
			R.drawable.flow_top8, R.drawable.flow_top9, R.drawable.flow_top10 };

	/**
	 * Filled in onCreateView before the adapter is set; the adapter reads it directly for the
	 * count, the items and each row's contents.
	 */
	private ArrayList<SearchBean> spots = new ArrayList<SearchBean>();

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mMainView = inflater.inflate(R.layout.search_spot_fragment, container, false);
		PullToRefreshListView refresh_lv = (PullToRefreshListView) mMainView.findViewById(R.id.main_pull_refresh_lv);
		refresh_lv.setMode(PullToRefreshBase.Mode.DISABLED);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The "list" argument must hold an ArrayList of SearchBean; beans of any other
			// category are skipped.
			for (SearchBean bean : (ArrayList<SearchBean>) bundle.getSerializable("list")) {
				if (bean.getProductCategoryId() == 7) {
					spots.add(bean);
				}
			}
		}
		refresh_lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return spots.size();
			}

			@Override
			public Object getItem(int position) {
				return spots.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Rows are recycled, and every view in the row is set again below, so a reused row
				// never keeps the previous item's data.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_list_item, parent, false);
				}
				SearchBean bean = spots.get(position);
				// Ten rank badges; rows past the tenth show none, as in the other tabs.
				((ImageView) convertView.findViewById(R.id.index))
						.setImageResource(position < photo.length ? photo[position] : 0);
				((NetworkImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(bean.getImage(),
						ImageCacheManager.getInstance().getImageLoader());
				((TextView) convertView.findViewById(R.id.name)).setText(bean.getName());
				((TextView) convertView.findViewById(R.id.info)).setText(bean.getIntroduction());
				((TextView) convertView.findViewById(R.id.price)).setText("¥" + bean.getPrice() + "起");
				((TextView) convertView.findViewById(R.id.score)).setText(String.valueOf(bean.getScore()));
				((TextView) convertView.findViewById(R.id.distance)).setText("距我" + bean.getDistance() + "米");
				// The listener is replaced on every bind, so a recycled row opens the spot at its
				// current position, not the one it was first inflated for.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), SightSpotDetailActivity.class);
						intent.putExtra("SpotId", spots.get(position).getId());
						startActivity(intent);
					}
				});
				return convertView;
			}
		});
		return mMainView;
	}
}

/*
 * Shows the fee information of a food product that is passed as the serializable "detail"
 * argument. The same layout holds a list, which onCreateView hides and gives a RecommendAdapter
 * backed by no data. The inner adapter turns FoodsBean items into rows with a thumbnail, name,
 * price, type and sold count.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.bean.FoodDetailBean;
import elmerel.guide.book.bean.FoodsBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.view.ListViewForScrollView;

import java.util.List;

public class F_Recommend extends Fragment {
	private ListViewForScrollView mListViewForScrollView;// 美食
	private FoodDetailBean.ProductJson mFoodDetail;
	private Activity mActivity;
	private TextView content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_sight_spot_introduction, container,
				false);
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null)
			parent.removeAllViewsInLayout();

		Bundle arguments = getArguments();
		if(arguments != null){
			// The cast expects a FoodDetailBean.ProductJson, and getFeeInfo below needs it to be
			// non-null.
			mFoodDetail = (FoodDetailBean.ProductJson) arguments.getSerializable("detail");
			mListViewForScrollView = (ListViewForScrollView) v.findViewById(R.id.listView);
			mListViewForScrollView.setVisibility(View.GONE);
			content = (TextView) v.findViewById(R.id.content);
			content.setText(mFoodDetail.getFeeInfo());
			// With a null list, getCount returns 0, so the list never asks for a row.
			RecommendAdapter mRecommendAdapter = new RecommendAdapter(mActivity, null);
			mListViewForScrollView.setAdapter(mRecommendAdapter);
		}
		return v;
	}

	/**
	 * Adapts a list of FoodsBean into rows built from ml_food_item02; the list is held by
	 * reference and never copied.
	 */
	public class RecommendAdapter extends BaseAdapter {
		private Context context;
		private List<FoodsBean> foods;

		public RecommendAdapter(Context context, List<FoodsBean> foods) {
			this.context = context;
			this.foods = foods;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return (foods != null && foods.size() > 0) ? foods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// This needs a non-null list, and position must lie within its size.
			return (foods.size() > 0) ? foods.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are stable only while the list order
			// stays the same.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered; its holder travels with
			// the view as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.ml_food_item02, parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The child lookups run on every call, including for recycled rows, so the holder
			// saves no findViewById calls.
			holder.thumbnail = (NetworkImageView) convertView.findViewById(R.id.thumbnail);
			holder.food_name = (TextView) convertView.findViewById(R.id.food_name);
			holder.food_price = (TextView) convertView.findViewById(R.id.food_price);
			holder.tv_food_type = (TextView) convertView.findViewById(R.id.food_type);
			holder.sold = (TextView) convertView.findViewById(R.id.sold);


			// The thumbnail is fetched through the shared Volley ImageLoader from
			// ImageCacheManager.
			holder.thumbnail.setImageUrl(foods.get(position).getThumbnail(), ImageCacheManager.getInstance().getImageLoader());
			holder.food_name.setText(foods.get(position).getSpecificationName());
			// The price goes through Double.valueOf and is formatted to two decimals with the
			// default locale, so 12.5 shows as "¥ 12.50".
			holder.food_price.setText("¥ " + String.format("%.2f", Double.valueOf(foods.get(position).getPrice())));
			holder.tv_food_type.setText(foods.get(position).getType());
			// The stock value is shown after the "已售" label, for example "已售 8".
			holder.sold.setText("已售 " + String.valueOf(foods.get(position).getStock()));


			return convertView;
		}

		/**
		 * Holds one row's child views.
		 */
		class ViewHolder {
			NetworkImageView thumbnail;
			TextView food_name, food_price, tv_food_type,sold;
		}
	}
}

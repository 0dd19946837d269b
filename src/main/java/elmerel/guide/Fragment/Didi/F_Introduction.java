/*
 * Shows the specialty text of a food product that is passed as the serializable "detail" argument.
 * onCreateView inflates the layout and, only when arguments exist, reads the product and fills the
 * single text view from it.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.bean.FoodDetailBean;
import elmerel.guide.view.ListViewForScrollView;

public class F_Introduction extends Fragment {
	private ListViewForScrollView mListViewForScrollView;// 美食
	private FoodDetailBean.ProductJson mFoodDetail;
	private Activity mActivity;
	private TextView tv_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_food_introduction, container,
				false);
		// The view is inflated with attachToRoot false, so its parent is normally null and this
		// clearing branch does not run.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null)
			parent.removeAllViewsInLayout();

		Bundle arguments = getArguments();
		// Without arguments, the view is returned showing only the layout's own content.
		if(arguments != null){
			mFoodDetail = (FoodDetailBean.ProductJson) arguments.getSerializable("detail");
			initView(v);
		}
		return v;
	}

	private void initView(View v) {
		tv_content = (TextView) v.findViewById(R.id.tv_content);
		// This requires "detail" to hold a FoodDetailBean.ProductJson, because a null value throws
		// here.
		tv_content.setText(mFoodDetail.getSpecialty());
	}
}

/*
 * Shows a recommendation list inside a scrolling layout. onCreateView inflates the layout, and
 * initView fills a ListViewForScrollView through RecommendAdapter with five copies of one dish
 * name. createView reuses recycled rows by keeping a ViewHolder in each row's tag.
 */
package elmerel.guide.Fragment.Didi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.view.BadgeView;
import elmerel.guide.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class FoodFragment extends Fragment {

    private Activity mActivity;

    private ListViewForScrollView mListViewForScrollView;// 美食

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 加载该fragment的布局
        View view = inflater.inflate(R.layout.f_sight_spot_introduction, container, false);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initView(view);

        return view;
    }

    private void initView(View view) {

        mListViewForScrollView = (ListViewForScrollView) view.findViewById(R.id.listView);

        // 构建适配器
        List<String> list = new ArrayList<>();
        // The list is built locally with five identical entries instead of coming from data passed
        // to the fragment.
        for(int i = 0;i < 5;i++){
            list.add("荷包红鲤鱼");
        }

        // mActivity, set in onCreate, is the adapter's context; onCreate runs before onCreateView,
        // so it is available here.
        RecommendAdapter mAdapter = new RecommendAdapter(mActivity, list);

        mListViewForScrollView.setAdapter(mAdapter);

    }

    public class RecommendAdapter extends MyAdapter<String> {
        public RecommendAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View createView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // A new row is inflated only when no recycled view is offered; recycled rows carry
            // their ViewHolder in the tag, so findViewById runs once per row view.
            if (null == view) {
                // 加载布局资源
                view = mInflater.inflate(R.layout.ml_food_item04, parent, false);
                viewHolder = new ViewHolder(view);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 赋值
            String kindsItem = mList.get(position);

            // Each row shows the string at its position in the adapter's list.
            viewHolder.tv_food_name.setText(kindsItem);

            viewHolder.iv_food_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        /**
         * Caches the name text and the icon looked up from R.id.cart, so a recycled row can be
         * refilled without new view lookups.
         */
        class ViewHolder {
            TextView tv_food_name;// 美食

            ImageView iv_food_type;// 美食类型

            public ViewHolder(View view) {
                // 获取控件
                tv_food_name = (TextView) view.findViewById(R.id.tv_food_name);

                iv_food_type = (ImageView) view.findViewById(R.id.cart);
            }

        }
    }

    /**
     * Attaches a BadgeView to the given view showing "1" in white 10-size text on an orange
     * background at badge position 2 with no margin, then calls toggle on it.
     */
    private void BinderView(View view,final int position) {
        BadgeView badge;
        badge = new BadgeView(mActivity, view);

        badge.setText("1");
        badge.setBadgePosition(2);
        badge.setTextColor(Color.WHITE);// 白色
        badge.setBadgeBackgroundColor(getResources().getColor(R.color.orange));
        badge.setTextSize(10);
        badge.setPadding(5, 2, 5, 2);
        badge.setBadgeMargin(0, 0);
        badge.toggle();
    }

    private int count = 0;
}

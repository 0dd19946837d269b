/*
 * Shows a list of three expandable text sections. Each section takes its title and its text
 * resource from two parallel arrays, indexed by row position. onAttach keeps the host activity,
 * onCreateView inflates the layout with it, and initView fills the item list that sets the row
 * count and attaches the inner adapter. Each row has a toggle that removes the text's line limit
 * and then restores it. Because recycled rows carry their expanded flag in the holder, every bind
 * resets the row to the folded state.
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

import java.util.ArrayList;
import java.util.List;

public class SpecialityDetailFragment extends Fragment {

    /**
     * Set in onAttach and used to inflate both the fragment layout and the rows, so onAttach must
     * run before onCreateView and getView.
     */
    private Activity act;
    private View view;
    private ListView listView;

    /**
     * Parallel to describe: row N shows title[N] with the string resource describe[N], so adding a
     * section needs an entry in both arrays.
     */
    String[] title = {"简介", "实用贴士", "如何到达"};
    int[] describe = {R.string.FeatureSpotDetail_info, R.string.FeatureSpotDetail_prompt, R.string.FeatureSpotDetail_arrive};

    private Ada_SightSpotIntroduction adapter;
    private List<Object> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not attached to any container here.
        view = View.inflate(act, R.layout.f_sight_spot_introduction, null);
        initView();
        return view;

    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listView);
        data = new ArrayList<>();
        // Only the size of data matters, because getCount returns it and getView indexes title and
        // describe by position; more than three items would index past both arrays.
        for (int i = 0; i < 3; i++) {
            data.add("无聊");
        }
        adapter = new Ada_SightSpotIntroduction();
        listView.setAdapter(adapter);
    }

    /**
     * getItem and getItemId return constants, so getView binds rows from the position alone.
     */
    class Ada_SightSpotIntroduction extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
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
            VH holder;
            if (convertView == null) {
                convertView = View.inflate(act, R.layout.ada_sight_spot_introduction, null);
                holder = new VH();
                holder.item_describe = (TextView) convertView.findViewById(R.id.item_describe);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.showIma = (ImageView) convertView.findViewById(R.id.showIma);
                holder.ShowUnfold = (TextView) convertView.findViewById(R.id.ShowUnfold);
                holder.ShowUnfoldIma = (ImageView) convertView.findViewById(R.id.ShowUnfoldIma);
                holder.ShowUnfoldLinear = (LinearLayout) convertView.findViewById(R.id.ShowUnfoldLinear1);
                // Records the line limit from the row layout once, when the view is inflated and
                // before any toggle, so folding can restore it later.
                holder.foldedLines = holder.content.getMaxLines();
                convertView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }
            holder.item_describe.setText(title[position]);
            holder.content.setText(describe[position]);
            // Only the first section shows the image; the else branch hides it again on recycled
            // views.
            if (position == 0) {
                holder.showIma.setVisibility(View.VISIBLE);
            } else {
                holder.showIma.setVisibility(View.GONE);
            }

            // A recycled view may still be expanded from another row, so text, arrow, flag and
            // line limit are all reset to the folded state on every bind; expansion is therefore
            // not kept when a row scrolls away.
            holder.ShowUnfold.setText("展开完成内容");
            holder.ShowUnfoldIma.setImageResource(R.drawable.icon_arrow_down_green);
            holder.expanded = false;
            holder.content.setMaxLines(holder.foldedLines);
            // The anonymous listener needs a final reference, and each bind replaces the previous
            // listener on the toggle.
            final VH vh = holder;
            holder.ShowUnfoldLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vh.expanded = !vh.expanded;
                    if (vh.expanded) {
                        vh.ShowUnfold.setText("收起");
                        vh.ShowUnfoldIma.setImageResource(R.drawable.icon_arrow_up_green);
                        // Integer.MAX_VALUE lifts the line limit so the whole text shows.
                        vh.content.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        vh.ShowUnfold.setText("展开完成内容");
                        vh.ShowUnfoldIma.setImageResource(R.drawable.icon_arrow_down_green);
                        vh.content.setMaxLines(vh.foldedLines);
                    }
                }
            });
            return convertView;
        }

        /**
         * The expanded flag belongs to the recycled view, not to a list position.
         */
        class VH {
            TextView item_describe;
            TextView content;
            ImageView showIma;
            LinearLayout ShowUnfoldLinear;
            TextView ShowUnfold;
            ImageView ShowUnfoldIma;
            int foldedLines;
            boolean expanded;
        }
    }
}

/*
 * Grid adapter that shows each GuideBean title on a CheckBox and tracks the checked titles in a
 * list of strings. Selection is keyed by trimmed title text rather than by position, so it
 * survives view recycling and setData, but two items with the same title share one state. Each
 * click updates the list, redraws the grid and sends an empty message to the handler given at
 * construction. getSelect returns the live list.
 */
package elmerel.guide.model.homepage;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.GuideBean;

import java.util.ArrayList;
import java.util.List;

public class HouseGvAdapter extends MyAdapter<GuideBean> {

    private Handler mHandler;
    /**
     * Checked titles in click order, shared by reference through getSelect.
     */
    private List<String> strings = new ArrayList<String>();

    public HouseGvAdapter(Context context, List<GuideBean> list,
                          Handler mHandler) {
        super(context, list);
        this.mHandler = mHandler;
    }

    /**
     * Replaces the backing list and redraws; existing selections are kept because they match by
     * title.
     */
    public void setData(List<GuideBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        CheckBox didi_gv_cb;

    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches the CheckBox only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.didi_house_gv_item, parent,
                    false);
            holder = new ViewHolder();
            holder.didi_gv_cb = (CheckBox) convertView
                    .findViewById(R.id.didi_gv_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.didi_gv_cb.setText(mList.get(position).getTitle());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The checked state must be reset from strings on every bind, or a recycled view would
        // keep the previous row's state.
        holder.didi_gv_cb.setChecked(strings.contains(holder.didi_gv_cb.getText().toString().trim()));
        // A new listener on each bind replaces the old one, so a click acts on the title now
        // shown.
        holder.didi_gv_cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                boolean isR = checkBox.isChecked();
                String text = checkBox.getText().toString().trim();
                // The click has already toggled the box, so isR is the new state: checked adds the
                // title, and unchecked removes its first match.
                if (isR) {
                    checkBox.setChecked(true);
                    strings.add(text);
                } else {
                    checkBox.setChecked(false);
                    strings.remove(text);
                }
                notifyDataSetChanged();
                // Tell the owner that the selection changed
                mHandler.sendEmptyMessage(2184);
                System.out.println("--------HouseGvAdapter--------"
                        + String.valueOf(strings));
            }
        });

        return convertView;
    }

    public List<String> getSelect() {
        return strings;
    }
}

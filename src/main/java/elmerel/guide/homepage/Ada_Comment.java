/*
 * Feeds the comment screen's image grid from the shared static list Bimp.tempSelectBitmapHB. Each
 * selected item is shown by its bitmap, followed by one add tile while fewer than nine are
 * selected. The adapter reads the list on every call and keeps no copy, so the owning screen must
 * call notifyDataSetChanged after the list changes.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import elmerel.guide.R;
import elmerel.guide.util.Bimp;

public class Ada_Comment extends BaseAdapter {

    private Activity act;

    public Ada_Comment(Activity act) {
        super();
        this.act = act;
    }

    @Override
    public int getCount() {
        // Nine is the cap. With 9 items every cell is an image; otherwise one extra cell follows
        // for adding, e.g. 3 items give 4 cells.
        if (Bimp.tempSelectBitmapHB.size() == 9) {
            return 9;
        }
        return (Bimp.tempSelectBitmapHB.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Works only when the adapter was built with an AddCommentActivity, since act is cast to that
     * class.
     */
    public void update() {
        ((AddCommentActivity) act).loading();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_published_grida, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The cell just past the last item is the add tile, e.g. with 3 items position 3 shows
        // comment_bg.
        if (position == Bimp.tempSelectBitmapHB.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(
                    act.getResources(), R.drawable.comment_bg));
            if (position == 9) {
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.image.setImageBitmap(Bimp.tempSelectBitmapHB.get(position).getBitmap());
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
    }
}

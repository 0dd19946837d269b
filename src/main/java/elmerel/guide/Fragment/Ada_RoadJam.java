/*
 * Renders one of three row layouts, picked by the type string given at construction: "road",
 * "passenger" or "park". getView inflates the layout for that type only when no view is recycled,
 * caches its children in a VH stored as the view tag, and then fills the row. The rank icon always
 * comes from the images array by position. Road rows get fixed text chosen by position, while
 * passenger and park rows read their text from the map at that position. Since type is set only in
 * the constructor, a recycled view always has the layout the current type expects.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.R;

import java.util.List;
import java.util.Map;

public class Ada_RoadJam extends BaseAdapter {
    private List<Map<String, Object>> data;
    private Activity act;
    private String type;
    private int[] images;

    public Ada_RoadJam(Activity act, List<Map<String, Object>> data, String type) {
        this.act = act;
        this.data = data;
        this.type = type;
        // Ten rank icons, indexed directly by row position, so the data list is expected to hold
        // at most ten rows; position 0 gets the first icon.
        images = new int[]{R.drawable.flow_top1, R.drawable.flow_top2, R.drawable.flow_top3, R.drawable.flow_top4, R.drawable.flow_top5,
                R.drawable.flow_top6, R.drawable.flow_top7, R.drawable.flow_top8, R.drawable.flow_top9, R.drawable.flow_top10
        };
    }

    @Override
    public int getCount() {
        // The row count comes from data for every type, including "road", whose row text does not
        // read the maps.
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
        VH vh = null;

        if (convertView == null) {

            // Each branch binds only the holder fields its layout has and leaves the others null;
            // the fill step below touches only the fields of the same type.
            if (type.equals("road")) {
                convertView = View.inflate(act, R.layout.ada_road_jam, null);

                vh = new VH();
                vh.index = (ImageView) convertView.findViewById(R.id.index);
                vh.Video = (ImageView) convertView.findViewById(R.id.Video);
                vh.showStatus = (TextView) convertView.findViewById(R.id.showStatus);
                vh.showAddress = (TextView) convertView.findViewById(R.id.showAddress);
                vh.showTime = (TextView) convertView.findViewById(R.id.showTime);

            } else if (type.equals("passenger")) {
                convertView = View.inflate(act, R.layout.ada_passenger_jam, null);

                vh = new VH();
                vh.index = (ImageView) convertView.findViewById(R.id.index);
                vh.Video = (ImageView) convertView.findViewById(R.id.Video);
                vh.showAddress = (TextView) convertView.findViewById(R.id.showAddress);
                vh.peopleNum = (TextView) convertView.findViewById(R.id.PeopleNum);
                vh.between = (TextView) convertView.findViewById(R.id.between);
            } else if (type.equals("park")) {

                convertView = View.inflate(act, R.layout.ada_park_jam, null);

                vh = new VH();
                vh.index = (ImageView) convertView.findViewById(R.id.index);
                vh.Video = (ImageView) convertView.findViewById(R.id.Video);
                vh.showAddress = (TextView) convertView.findViewById(R.id.showAddress);
                vh.between = (TextView) convertView.findViewById(R.id.between);
                vh.park_spaces = (TextView) convertView.findViewById(R.id.park_spaces);

            }


            // Storing the holder as the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (VH) convertView.getTag();
        }

        vh.index.setImageResource(images[position]);


        if (type.equals("road")) {

            // The third road row (position 2) shows an orange status with time "2.5" in blue;
            // every other row shows a blue status with time "3".
            if (position == 2) {
                vh.showStatus.setTextColor(act.getResources().getColor(R.color.orange_ff9000));
                vh.showStatus.setText("拥堵");
                vh.showTime.setText("2.5");
                vh.showTime.setTextColor(act.getResources().getColor(R.color.blue_31b0a6));
            } else {
                vh.showStatus.setTextColor(act.getResources().getColor(R.color.blue_31b0a6));
                vh.showStatus.setText("缓行");
                vh.showTime.setText("3");
            }

        } else if (type.equals("passenger")) {

            // Keys "titles", "peopleNum" and "between" are read with toString, so each map needs
            // all three non-null; both counts are drawn in blue.
            vh.showAddress.setText(data.get(position).get("titles").toString());
            vh.peopleNum.setText(data.get(position).get("peopleNum").toString());
            vh.peopleNum.setTextColor(act.getResources().getColor(R.color.blue_31b0a6));
            vh.between.setText(data.get(position).get("between").toString());
            vh.between.setTextColor(act.getResources().getColor(R.color.blue_31b0a6));

        } else if (type.equals("park")) {
            // Park rows read "titles", "spaces" and "between" the same way; the spaces text is
            // orange and "between" is blue.
            vh.showAddress.setText(data.get(position).get("titles").toString());
            vh.park_spaces.setText(data.get(position).get("spaces").toString());
            vh.park_spaces.setTextColor(act.getResources().getColor(R.color.orange_fba665));
            vh.between.setText(data.get(position).get("between").toString());
            vh.between.setTextColor(act.getResources().getColor(R.color.blue_31b0a6));
        }

        return convertView;
    }


    /**
     * One holder type serves all three layouts, so it carries the union of their fields.
     */
    class VH {
        ImageView index, Video;
        TextView showStatus, showAddress, showTime, between, peopleNum, park_spaces;
    }
}

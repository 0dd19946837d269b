/*
 * Shows a drop-down list below an anchor view, in a popup as wide as the screen and 60% as tall.
 * The constructor inflates the list but sets no adapter, so setType must be called to fill it with
 * one of PopAdapter's fixed label sets. showPopupWindow then opens or closes the popup on
 * alternate calls. PopAdapter keeps each row's TextView in a holder stored on the row's tag, so
 * recycled rows are not looked up again.
 */
package elmerel.guide.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import elmerel.guide.R;

/**
 * 下拉选择弹出窗
 */

public class AddPopWindow extends PopupWindow {
    /**
     * Kept so the inner PopAdapter can inflate its rows with it.
     */
    private final Activity context;
    private View conentView;
    public ListView lv_pop;
    private int type;

    public int getType() {
        return type;
    }

    /**
     * 根据type切换列表内容
     */
    public void setType(int type) {
        this.type = type;
        // Each call swaps in a new adapter, which replaces the whole list, and update() then
        // refreshes a popup that is already showing.
        lv_pop.setAdapter(new PopAdapter(type));
        update();
    }

    public AddPopWindow(final Activity context) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_item_dialog, null);
        lv_pop = (ListView) conentView.findViewById(R.id.lv_pop);
        // 获取屏幕的高宽
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // The width is used for the popup and 60% of h for its height, so a screen 1920 px high
        // gives a popup 1152 px high.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(w);
        // 设置PopupWindow弹出窗体的高
        this.setHeight((int) (h * 0.6f));
        // 设置PopupWindow弹出窗体不获取焦点
        this.setFocusable(false);
        // The popup is told about touches outside its window, while the non-focusable setting
        // above leaves key input with the window beneath.
        this.setOutsideTouchable(true);
        this.update();
        initView();
    }

    private void initView() {

    }

    public void showPopupWindow(View parent) {

        // When the popup is already open, the call dismisses it instead. The x offset is half of
        // the anchor's layout width, so a MATCH_PARENT (-1) width gives 0 and WRAP_CONTENT (-2)
        // gives -1 rather than half the real width. The y offset is a fixed 18 px.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    public class PopAdapter extends BaseAdapter {
        public String[] strArray;

        @Override
        public int getCount() {
            // Any type other than 0 to 5 leaves strArray null, which shows as an empty list.
            return strArray == null ? 0 : strArray.length;
        }

        /**
         * 根据type加载对应的选项
         *
         * @param type
         */
        public PopAdapter(int type) {
            // Each of types 0 to 5 picks a label array, and types 4 and 5 get identical labels.
            if (type == 0) {
                strArray = new String[]{"全部（924）", "甜点饮品（206）", "生日蛋糕（89）", "火锅（251）", "自助餐（28）", "小吃快餐（197）", "日韩料理（11）",
                        "西餐（45）", "聚餐宴请（214）", "烧烤烤肉（40）", "大闸蟹（0）", "川湘菜（66）", "江浙菜（1）", "香锅烤鱼（53）", "小龙虾（4）",
                        "粤菜（8）", "西北菜（0）", "京菜鲁菜（4）", "咖啡酒吧（65）", "云贵菜（299）", "徽菜（0）", "云南菜（0）", "生鲜蔬果（2）", "0",
                        "东北菜（0）", "东南亚菜（0）", "海鲜（18）", "素食（2）", "台湾/客家菜（1）", "创意菜（3）", "汤/粥/煲菜（2）", "蒙餐（0）",
                        "新疆菜（0）", "其他美食（107）"};
            } else if (type == 1) {

                strArray = new String[]{"全城", "凯里市", "黄平县", "施秉县", "三穗县", "镇远县", "岑巩县", "天柱县", "锦屏县", "剑河县",
                        "台江县", "黎平县", "榕江县", "从江县", "雷山县", "麻江县", "丹寨县"};
            } else if (type == 2) {
                strArray = new String[]{"智能排序", "离我最近", "好评优先", "人气最高"};
            } else if (type == 3) {
                strArray = new String[]{"早餐", "午餐", "下午茶", "晚餐", "夜宵"};
            } else if (type == 4) {
                strArray = new String[]{"全部", "特产", "礼盒", "水果", "滋补", "居家", "工艺品", "珠宝饰品"};
            } else if (type == 5) {
                strArray = new String[]{"全部", "特产", "礼盒", "水果", "滋补", "居家", "工艺品", "珠宝饰品"};
            }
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
            MyViewHolder viewHolder = null;
            if (convertView == null) {
                // The first time a row slot is used, the row is inflated and its holder cached in
                // the tag, so recycled rows skip findViewById.
                convertView = View.inflate(context, R.layout.item_pop_sellection, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            viewHolder.tv_1_pop.setText(strArray[position]);
            return convertView;
        }

        private class MyViewHolder {
            TextView tv_1_pop;

            public MyViewHolder(View view) {
                tv_1_pop = (TextView) view.findViewById(R.id.tv_1_pop);

            }
        }
    }
}

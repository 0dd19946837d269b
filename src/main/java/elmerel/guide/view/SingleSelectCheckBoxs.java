/*
 * Lays out a group of checkboxes, one per product specification, in rows of two across the screen,
 * and lets at most one stay checked while reporting the chosen index to an OnSelectListener.
 * setData stores the entries and rebuilds the views through initView, which inflates, labels and
 * tags each item. addItem then splits the items into rows and sizes each one from the screen
 * width. Clicks go through OnChkClickEvent, which unchecks the other items and passes on the new
 * index, or -1 when the checked box is cleared.
 */
package elmerel.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选checkbox组
 *
 */
public class SingleSelectCheckBoxs extends LinearLayout {
    private LinearLayout mLlytRoot;
    private Context mContext;

    private int mSrcW;

    private LayoutInflater mLayoutInflater;
    // 选中的position;
    private int mSelectPosition = -1;

    public OnSelectListener mOnSelectListener;

    // checkBox对应的position map集合
    private Map<Integer, String> mData = new HashMap<Integer, String>();

    // 每行最大数量
    private int maxOneRowItemCount = -1;

    // item集合
    private List<View> mItemViews = new ArrayList<View>();

    private WindowManager wm;

    private int maxItemW;

    private List<SpecialtyDetailBean.products> products;

    public SingleSelectCheckBoxs(Context context) {
        super(context);
    }

    /**
     * Only this constructor, which is used when the view is inflated from XML, sets up the
     * context, inflater and screen width that initView and addItem depend on.
     */
    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSrcW = wm.getDefaultDisplay().getWidth();
    }

    private void initView() {
        View root = mLayoutInflater.inflate(R.layout.view_single_select_chk,
                this);
        mLlytRoot = (LinearLayout) root.findViewById(R.id.single_select_root);
        if (mData == null || mData.size() == 0)
            return;

        // Only the map's size is read here: entry i takes its label from products.get(i), so
        // products needs at least as many elements as mData has entries.
        for (int i = 0; i < mData.size(); i++) {
            View item = mLayoutInflater.inflate(R.layout.item_single_select,
                    null);
            CheckBox chk = (CheckBox) item.findViewById(R.id.single_select_chk);

            if (mData.size() < 2) {
                // 当checkbox数量小于2的时候
                // 让checkbox不能点击并且显示默认选中。
                chk.setFocusable(false);
                chk.setFocusableInTouchMode(false);
                chk.setEnabled(false);
                chk.setClickable(false);
            } else {
                chk.setOnClickListener(new OnChkClickEvent());
            }
            // 规格名称后加“包装”
            chk.setText(products.get(i).getSpecificationName()+"包装");
            // The first item starts checked, but mSelectPosition stays -1 and the listener is not
            // called until the user clicks.
            if (i == 0) {
                chk.setChecked(true);
            }
            // The tag holds the item's index; notifyAllItemView and the click handler read it back
            // as an Integer.
            chk.setTag(i);
            mItemViews.add(item);
            measureView(item);
            int itemW = item.getMeasuredWidth();
            if (itemW > maxItemW) {
                maxItemW = itemW;
            }
        }
        maxOneRowItemCount = 2;
        // 添加view到root view
        addItem();

    }

    /**
     * 添加item view
     */
    private void addItem() {
        // Example: a 1080 px wide screen at density 3 gives (1080 - 90) / 2 = 495 px per item.
        // Five items give rowCount 2 and mod 1, so there are two full rows and a third row holding
        // one 495 px item.
        int oneItemW = (mSrcW - dip2px(mContext, 30)) / maxOneRowItemCount;
        int rowCount = mItemViews.size() / maxOneRowItemCount;
        int mod = mItemViews.size() % maxOneRowItemCount;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rootRow = getNewRow();
            for (int j = 0; j < maxOneRowItemCount; j++) {
                View item = mItemViews.get((i * maxOneRowItemCount) + j);
                resetItemWidth(item,oneItemW);
                rootRow.addView(item);
            }

            mLlytRoot.addView(rootRow);
        }
        if (mod != 0 && rowCount > 0) {
            LinearLayout rootRow = getNewRow();
            for (int j = 0; j < mod; j++) {
                View item = mItemViews.get((rowCount * maxOneRowItemCount) + j);
                resetItemWidth(item,oneItemW);
                rootRow.addView(item);
            }
            mLlytRoot.addView(rootRow);
        } else if (rowCount == 0) {
            // Reached only with a single item, since a row holds two. That item takes the screen
            // width minus 16 dp, for example 1080 - 48 = 1032 px at density 3.
            LinearLayout rootRow = getNewRow();
            for (int j = 0; j < mData.size(); j++) {
                View item = mItemViews.get(j);
                int itemWidth = (mSrcW - dip2px(mContext, 16)) / mData.size();
                resetItemWidth(item,itemWidth);
                rootRow.addView(item);
            }
            mLlytRoot.addView(rootRow);
        }

    }

    private void resetItemWidth(View item,int width) {
        LinearLayout rootLinearLayout = (LinearLayout) item
                .findViewById(R.id.item_single_select_root);
        // The width goes on the item's inner root layout, because the item itself was inflated
        // without a parent and gets default params when it is added to the row.
        LinearLayout.LayoutParams lp = new LayoutParams(width,
                LayoutParams.MATCH_PARENT);
        rootLinearLayout.setLayoutParams(lp);
    }

    private LinearLayout getNewRow() {
        LinearLayout rootRow = new LinearLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rootRow.setOrientation(LinearLayout.HORIZONTAL);
        rootRow.setLayoutParams(lp);
        return rootRow;
    }

    public void setData(Map<Integer, String> data, List<SpecialtyDetailBean.products> products) {
        this.mData = data;
        this.products=products;
        // A second call replaces the rows the first one built.
        removeAllViews();
        mItemViews.clear();
        // mSelectPosition is left as it was, and initView checks the first item again.
        initView();
    }

    private void notifyAllItemView(int position) {
        for (View item : mItemViews) {
            CheckBox chk = (CheckBox) item.findViewById(R.id.single_select_chk);
            int tag = (Integer) chk.getTag();
            // Compares the tag with the field, not with the position argument; at its only call
            // site the two are equal.
            if (tag != mSelectPosition) {
                chk.setChecked(false);
            }
        }
    }

    private class OnChkClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            CheckBox chk = (CheckBox) v;
            // A CheckBox has already toggled by the time onClick runs, so isChecked gives the new
            // state; tapping the checked box again clears it and reports -1.
            if (chk.isChecked()) {
                mSelectPosition = (Integer) chk.getTag();
                // 更新view
                notifyAllItemView(mSelectPosition);
            } else {
                mSelectPosition = -1;
            }
            // Called without a null check, so setOnSelectListener must be called before the user
            // can click.
            mOnSelectListener.onSelect(mSelectPosition);
        }

    }

    /**
     * 设置选择监听
     *
     * @param onSelectListener
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    /**
     * 选择事件监听
     *
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }

    public void measureView(View child) {

        if (child == null) {
            return;
        }

        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 30 dp at density 2.75 is 82.5, and adding 0.5
        // gives 83.
        return (int) (dpValue * scale + 0.5f);
    }

}

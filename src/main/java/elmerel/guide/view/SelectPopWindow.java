/*
 * Builds a full-width popup with two rows whose labels and click handling come from the caller,
 * plus a cancel row. Construction inflates the layout, wires the listeners and at once sets the
 * host activity window's alpha to 0.5, even before the popup is shown. The dismiss listener puts
 * the alpha back to 1, so any dismiss() call restores the screen.
 */
package elmerel.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import elmerel.guide.R;

public class SelectPopWindow extends PopupWindow {

    private View mView;

    /**
     * @param context
     * @param itemsOnClick 前两个选项的点击监听
     * @param str1    第一个选项的文字
     * @param str2    第二个选项的文字
     */
    public SelectPopWindow(final Activity context, View.OnClickListener itemsOnClick, String str1, String str2) {
        super(context);
        initView(context, str1, str2, itemsOnClick);
    }

    private void initView(final Activity context, String str1, String str2, View.OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the width and height set below decide the popup size, not
        // the layout root's own params.
        mView = inflater.inflate(R.layout.select_popwindow, null);
        LinearLayout sec1 = (LinearLayout) mView.findViewById(R.id.ll_select01);
        LinearLayout sec2 = (LinearLayout) mView.findViewById(R.id.ll_select02);
        LinearLayout sec_cancel = (LinearLayout) mView.findViewById(R.id.ll_select03);
        TextView tv_sec1=(TextView) mView.findViewById(R.id.tv_select01);
        TextView tv_sec2=(TextView) mView.findViewById(R.id.tv_select02);
        tv_sec1.setText(str1);
        tv_sec2.setText(str2);
        // 取消
        sec_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // dismiss() already fires the dismiss listener, so the alpha reset that follows
                // runs a second time to the same value.
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        // One listener serves both rows; it can tell them apart by view id (ll_select01 or
        // ll_select02), and it must close the popup itself, because only the cancel row calls
        // dismiss() here.
        sec1.setOnClickListener(itemsOnClick);
        sec2.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.select_anim);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        backgroundAlpha(context, 0.5f);

        // 添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        // Alpha applies to the whole activity window: 0.5 makes it half transparent and 1 makes it
        // opaque again. FLAG_DIM_BEHIND is added on every call and never cleared here, and
        // setAttributes is what applies the changed alpha.
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}

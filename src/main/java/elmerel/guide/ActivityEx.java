/*
 * A base screen that other activities extend. Calling setContentView on it also tints the status
 * bar and makes the root view fit the system windows. It keeps one progress dialog that is created
 * when first needed and reused by the showProgressDialog overloads. That dialog is hidden in
 * onPause and released by closeProgressDialog. It also offers short toast helpers and
 * showAreaChoice, which opens SelectAddressActivity.
 */
package elmerel.guide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import elmerel.guide.find.SelectAddressActivity;
import elmerel.guide.systembartint.SystemBarTintManager;
import elmerel.guide.util.HomeKey;
import elmerel.guide.util.PopupWindowUtil;

public class ActivityEx extends FragmentActivity implements View.OnClickListener {

	/**
	 * The single progress dialog for this screen. It stays null until the first showProgressDialog
	 * call and becomes null again after closeProgressDialog.
	 */
	private ProgressDialog mProDialog;

	private Activity mActivity;

	protected Button areaAll;

	private PopupWindow areaWindow;
	private PopupWindowUtil areaPop;
	private ImageView jizhou_icon, yongfeng_icon, yongxin_icon, anfu_icon,
			wanan_icon, xiajiang_icon, jinggang_icon, jian_icon,
			suichuan_icon, qingyuan_icon, xingan_icon, taihe_icon;
	private ImageView AreaClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so showProgressDialog can own the dialog by this activity when there is no parent
		// activity.
		mActivity = this;
	}

	@Override
	protected void onResume() {
		// 设置不允许按Home
		if (HomeKey.work && !HomeKey.disableHome) {
			getWindow().addFlags(Integer.MIN_VALUE);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only dismissed here, not set to null, so a later showProgressDialog reuses the same
		// dialog object.
		if (mProDialog != null) {
			mProDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is inflated, so every subclass that calls setContentView(int) gets
		// the title-bar colour on its status bar.
		initSystemBarTint(R.color.newTitleBarColor);
		// The first child of the content frame is the inflated layout root. It is padded for the
		// system bars so content stays clear of the translucent status bar that initSystemBarTint
		// sets.
		View view = ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
		if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			view.setFitsSystemWindows(true);
		}
	}

	public void closeProgressDialog() {
		try {
			if (mProDialog != null) {
				if (mProDialog.isShowing()) {
					mProDialog.dismiss();
				}
				// Dropping the reference makes the next showProgressDialog build a fresh dialog.
				mProDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showToast(CharSequence text) {
		Toast.makeText(ActivityEx.this.getApplicationContext(), text,
				Toast.LENGTH_SHORT).show();
	}

	public void showToast(int strId) {
		Toast.makeText(ActivityEx.this, strId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(int strId) {
		showProgressDialog(getString(strId));
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, false);
	}

	/**
	 * The dialog is owned by the parent activity when this one is embedded in another. If the
	 * dialog is already showing, only its text changes, so repeated calls never stack dialogs. The
	 * cancelable flag and the icon are only applied when it is shown anew.
	 */
	public void showProgressDialog(String msg, boolean canCel) {
		if (mProDialog == null) {
			if (getParent() != null) {
				mProDialog = new ProgressDialog(getParent(),
						R.style.MyWhiteBGDialog);
			} else {
				mProDialog = new ProgressDialog(mActivity,
						R.style.MyWhiteBGDialog);
			}

		}
		if (!mProDialog.isShowing()) {
			mProDialog.dismiss();
			mProDialog.setMessage(msg);
			mProDialog.setIndeterminate(false);
			mProDialog.setCancelable(canCel);
			mProDialog.setIcon(R.drawable.waiting);
			mProDialog.show();
		} else {
			mProDialog.setMessage(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
			return super.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化状态栏着色
	 */
	public void initSystemBarTint(int colorId) {
		// 修改状态栏颜色，4.4+生效
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Below API 19 the window and status bar are left untouched.
			return;
		}
		// The status bar is made translucent so the colour that SystemBarTintManager draws beneath
		// it shows through. colorId is a colour resource id, not a colour value.
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(getResources().getColor(colorId));
	}

	// 关闭区域服务的弹出框
	public void closeAreaChoice() {
		if (areaWindow != null) {
			areaWindow.dismiss();
			// Clearing the reference makes repeated calls harmless.
			areaWindow = null;
		}
	}

	public void showAreaChoice() {

		Intent intent = new Intent(ActivityEx.this, SelectAddressActivity.class);
		startActivity(intent);
	}

}

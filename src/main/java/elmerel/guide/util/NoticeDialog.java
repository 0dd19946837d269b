package elmerel.guide.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Asks before leaving a screen that waits for traders to take an order. 确定 sends message 110 to
 * the handler (the screen closes); 取消 keeps waiting.
 */
public class NoticeDialog {
	public static final int MSG_LEAVE = 110;
	private Activity activity;
	private Handler handler;

	public NoticeDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("订单正在等待接单，确定要离开吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(MSG_LEAVE);
					}
				}).setNegativeButton("取消", null).show();
	}
}

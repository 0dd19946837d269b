package elmerel.guide.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks a user who is not logged in for a mobile number before a demand order is sent. A valid
 * number goes to CallBack.sendResult and closes the dialog; an invalid one keeps it open.
 */
public class DialogUtils {
	private Activity activity;
	private CallBack callBack;

	public interface CallBack {
		void sendResult(String result);
	}

	public DialogUtils(Activity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	public void showDialog() {
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setHint("请输入手机号");
		final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("请输入您的手机号")
				.setView(input).setPositiveButton("确定", null).setNegativeButton("取消", null).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = input.getText().toString().trim();
						if (!StringUtil.isPhoneNumber(phone)) {
							Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
							return;
						}
						dialog.dismiss();
						callBack.sendResult(phone);
					}
				});
			}
		});
		dialog.show();
	}
}

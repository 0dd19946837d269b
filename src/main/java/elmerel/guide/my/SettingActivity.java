package elmerel.guide.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.service.UploadMyLocation;
import elmerel.guide.util.SharedPreferencesUtils;

/**
 * Settings opened from MyActivity. Its switch is the "SettingActivity_switchButtonStatus" pref that
 * LoadingActivity and LoginActivity read: on starts Baidu push and the location upload, off stops
 * the upload.
 */
public class SettingActivity extends ActivityEx {
	private String SwitchButtonStatusKey = "SettingActivity_switchButtonStatus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("设置");
		CheckBox switchButton = (CheckBox) findViewById(R.id.switchButton);
		switchButton.setChecked((Boolean) SharedPreferencesUtils.getParam(this, SwitchButtonStatusKey, false));
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferencesUtils.setParam(SettingActivity.this, SwitchButtonStatusKey, isChecked);
				Intent intent = new Intent(SettingActivity.this, UploadMyLocation.class);
				if (isChecked) {
					PushManager.startWork(SettingActivity.this, 0, "YOUR_BAIDU_PUSH_API_KEY");
					startService(intent);
				} else {
					stopService(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}

/*
 * Runs a full-screen splash screen. It asks for storage permission, hides the pager and, after 3
 * seconds, posts handler message 2. That message starts push registration and the location upload
 * service when the stored push switch is true, then opens KaiLiMainActivity and finishes the
 * splash. Message 1 goes to showContent, which fills the pager with four guide fragments and
 * stores the flag that initView reads.
 */
package elmerel.guide.loading;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.android.pushservice.PushManager;

import elmerel.guide.KaiLiMainActivity;
import elmerel.guide.R;
import elmerel.guide.service.UploadMyLocation;
import elmerel.guide.util.PermissionUtil;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class LoadingActivity extends FragmentActivity {

	private Activity act;
	private ViewPager viewPager;
	private LodingAdapter adapter;
	private String SwitchButtonStatusKey = "SettingActivity_switchButtonStatus";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_loading);

		act = this;

		// Storage permission is requested before the 3-second timer starts, and the answer arrives
		// in onRequestPermissionsResult.
		CheckSorage();
		initView();

	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setVisibility(View.GONE);

		// 读取sharedpreference
		Boolean	isFirst = (Boolean) SharedPreferencesUtils.getParam(act,"MyAppLodingAnimator", false);
		Log.d("Test", "isFirst="+isFirst);
		// Both branches schedule the same message 2 after 3000 ms, so the flag read above does not
		// change what happens next.
		if (isFirst) {
			
			handler.sendEmptyMessageDelayed(2, 3000); // 停留3秒
			
		} else {

			handler.sendEmptyMessageDelayed(2, 3000); // 停留3秒

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) { // requestCode即所声明的权限获取码
		case 1:
			// grantResults can be empty when the request is interrupted, so the length is checked
			// first. A refusal is only logged, and the splash continues.
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {// 如果用户不同意授权
				Log.e("test", "请求硬盘读写区域权限失败");
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void CheckSorage() {

		PermissionUtil.verifyStoragePermissions(act);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed message so that a closed splash does not still launch the main
		// screen 3 seconds later.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * This Handler is created with the activity on the main thread and bound to that thread's
	 * looper; message 1 builds the guide pager and message 2 leaves for the main screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showContent();
				
				break;
			case 2:
				// Defaults to false, so if reading or casting the stored value fails, push and
				// location upload stay off.
				boolean pushSwitch = false;
				try {
					pushSwitch = (Boolean) SharedPreferencesUtils.getParam(
							LoadingActivity.this, SwitchButtonStatusKey, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pushSwitch) {// 当用户上次选择接受推送后,每次进入时允许百度推送启动和定位上传服务启动
					PushManager
							.startWork(act,
									0,
									"YOUR_BAIDU_PUSH_API_KEY");
					startService();
				}

				// 跳转主页面
				startActivity(new Intent(LoadingActivity.this.getApplication(),
						KaiLiMainActivity.class));
				// Finishing takes the splash off the back stack, so Back from the main screen does
				// not return to it.
				finish();
				break;

			}
		}
	};

	// 引导页
	private void showContent() {

		// Builds four AnimatorFragment2 pages, each with its own Bundle carrying an index from 0
		// to 3. It then stores the flag as true and attaches the pages to the pager; the page with
		// index 3 carries the Next button.
		viewPager.setVisibility(View.VISIBLE);
		ArrayList<Fragment> fragment = new ArrayList<Fragment>();
		AnimatorFragment2 fragment2 = new AnimatorFragment2();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		fragment2.setArguments(bundle);
		fragment.add(fragment2);
	    fragment2 = new AnimatorFragment2();
		bundle = new Bundle();
		bundle.putInt("index", 1);
		fragment2.setArguments(bundle);
		fragment.add(fragment2);
		fragment2 = new AnimatorFragment2();
		bundle = new Bundle();
		bundle.putInt("index", 2);
		fragment2.setArguments(bundle);
		fragment.add(fragment2);
		fragment2 = new AnimatorFragment2();
		bundle = new Bundle();
		bundle.putInt("index", 3);
		fragment2.setArguments(bundle);
		fragment.add(fragment2);
		//保存标志
		SharedPreferencesUtils.setParam(act,"MyAppLodingAnimator", true);
		adapter = new LodingAdapter(getSupportFragmentManager(), fragment);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Overload with no parameters that starts UploadMyLocation through
	 * Context.startService(Intent).
	 */
	private void startService() {

		Intent intent = new Intent(this, UploadMyLocation.class);
		startService(intent);

	}
}

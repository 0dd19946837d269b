/*
 * Settings screen that drives an offline map download, opens other screens, runs a version check
 * and clears the stored login. init creates the offline map, registers this activity as its
 * listener and shows the last known download percentage. download searches a fixed city name and
 * starts that city's download, and progress callbacks then update the same percentage view.
 * onPause pauses a running download, and onDestroy stops the location upload service and releases
 * the map.
 */
package elmerel.guide.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.book.MyCollectionActivity;
import elmerel.guide.service.UploadMyLocation;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.VersionUpdateUtil;

import java.util.ArrayList;

public class SystemSettingActivity extends ActivityEx implements MKOfflineMapListener {
	
	private Activity mActivity;
	/**
	 * Created in init from onCreate, so it exists before download, onPause, onDestroy or the
	 * callback use it; released in onDestroy.
	 */
	MKOfflineMap mkOfflineMap;
	TextView ratioView;
	String cityName;
	/**
	 * -1 means no download was started in this instance; onPause checks for it and returns early.
	 */
	int cityID;
	public static void toMe(Context context){
		context.startActivity(new Intent(context, SystemSettingActivity.class));
	}
	public SystemSettingActivity() {
		// The fixed search term that download passes to searchCity.
		cityName="贵州省";
		cityID=-1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		mActivity = this;
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("系统设置");
		ratioView=(TextView) findViewById(R.id.tv_mine_item_right);
		findViewById(R.id.tv_mine_my_collcent).setOnClickListener(this);
		init();

	}
	private void init(){
		
		mkOfflineMap=new MKOfflineMap();
		// Passing this activity as listener is what routes progress to onGetOfflineMapState.
		mkOfflineMap.init(this);
		ArrayList<MKOLUpdateElement> elements=mkOfflineMap.getAllUpdateInfo();
		Log.d("wisely","-----allUpdateInfo:"+elements
				+"-----size:"+(elements==null?0:elements.size()));
		// A null or empty list leaves the view text unchanged; otherwise the ratio of the last
		// element is shown, e.g. 45 becomes "45%".
		if(elements!=null&&elements.size()>0){
			ratioView.setText(elements.get(elements.size()-1).ratio+"%");
		}
	}
    public void update(View view) {
        Toast.makeText(this, "检查更新", Toast.LENGTH_SHORT).show();
        VersionUpdateUtil.update(this, new VersionUpdateUtil.Callback() {

			@Override
			public void ok(String url) {
				Log.d("wisely", "--------url:"+url);
			}

			@Override
			public void cancel() {
				Log.d("wisely", "--------cancel");
			}
		});
    }
    public void about_us(View view) {
		AboutKaiLiActivity.toMe(this);
    }
    public void download(View view) {
        Toast.makeText(this, "下载离线地图", Toast.LENGTH_SHORT).show();
        ArrayList<MKOLSearchRecord> records=mkOfflineMap.searchCity(cityName);
        // The download starts only when the search returns exactly one record; zero or several
        // matches do nothing beyond the toast.
        if(records!=null&&records.size()==1){
        	for(int i=0;i<records.size();i++){
        		Log.d("wisely", "-----records.size:"+records.size());
        	}
        	// Kept in the field so onPause can later pause this city's download.
        	cityID=records.get(0).cityID;
        	mkOfflineMap.start(cityID);
        }


    }
    public void logout(View view){
		LogOut();
		Toast.makeText(this, "退出登录", Toast.LENGTH_SHORT).show();
    }
	@Override
	protected void onPause() {
		super.onPause();
		if(cityID==-1)return;
		MKOLUpdateElement info=mkOfflineMap.getUpdateInfo(cityID);
		// Only a download in the DOWNLOADING state is paused; other states are left untouched.
		if(info!=null&&info.status==MKOLUpdateElement.DOWNLOADING){
			mkOfflineMap.pause(cityID);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.tv_mine_my_collcent:
			MyCollectionActivity.openMe(mActivity);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving this screen for good also stops the location upload service.
		this.stopService(new Intent(this, UploadMyLocation.class));
		mkOfflineMap.destroy();
	}
	@Override
	public void onGetOfflineMapState(int type, int state) {
		if(type==MKOfflineMap.TYPE_DOWNLOAD_UPDATE){
			// The code uses the state argument as the city ID to look up, and shows its ratio in
			// the same view that init fills.
			MKOLUpdateElement upDataInfo=mkOfflineMap.getUpdateInfo(state);
			if(upDataInfo!=null){
				Log.d("wisely", "------cityName:"+upDataInfo.cityName+"----ratio:"+upDataInfo.ratio);
				ratioView.setText(upDataInfo.ratio+"%");
			}else{
				Log.d("wisely", "---有问题-----");
			}
		}
	}
	/**
	 * Resets the stored user fields to empty, 0 or false; UserFeedBackActivity reads "phone", so
	 * feedback is refused after this runs.
	 */
	private void LogOut(){
		SharedPreferencesUtils.setParam(this, "headImg", "");
		SharedPreferencesUtils.setParam(this,"userId",0);
		SharedPreferencesUtils.setParam(this,"username","");
		SharedPreferencesUtils.setParam(this,"phone","");
		SharedPreferencesUtils.setParam(this,"pwd","");
		SharedPreferencesUtils.setParam(this,"isLogin",false);
	}
}

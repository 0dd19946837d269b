/*
 * Gets one location fix, asks the place list service for nearby toilets around it, and lists them.
 * The flow runs from onCreate to the location service, then mListener, getData, the Volley reply
 * and finally the adapter. The progress dialog opened before locating is closed on either kind of
 * reply. The list field is replaced by the reply and is what row clicks read, so a click passes
 * the bean shown at that position.
 */
package elmerel.guide.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.homepage.SiteDetailActivity;
import elmerel.guide.model.NearBean;
import elmerel.guide.model.RequestManager;
import elmerel.guide.service.LocationService;

import java.util.ArrayList;

/**
 * 找厕所 from FindViewFragment: the toilets near one location fix (category 7 of the nearby
 * places, as on the toilet page of TheTabActivity), nearest first as the server sends them. A row
 * opens SiteDetailActivity.
 */
public class FindWC extends ActivityEx {

	private LocationService locationService;
	private ListView listView;
	private ArrayList<NearBean> list = new ArrayList<NearBean>();

	/**
	 * Stops the service after the first non-null fix, so the query runs once. A null fix is
	 * ignored, and the service keeps running until another fix arrives or the screen is destroyed.
	 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			locationService.stop();
			getData(location);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_wc);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("找厕所");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindWC.this, SiteDetailActivity.class);
				intent.putExtra("bean", list.get(position));
				startActivity(intent);
			}
		});
		showProgressDialog("正在定位...");
		// The service is shared through the application, so this screen must unregister its
		// listener in onDestroy.
		locationService = ((WisdomApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getOption());
		locationService.start();
	}

	private void getData(BDLocation location) {
		// The coordinates are appended as decimal text straight from the fix, e.g.
		// "&longitude=106.71&latitude=26.58".
		String url = "http://api.example:8000/app/api/place/newlist.jhtml?category=7&childCategory=0&geohashLen=1"
				+ "&longitude=" + location.getLongitude() + "&latitude=" + location.getLatitude();
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				closeProgressDialog();
				// Assigns a new list instead of filling the old one, so the item-click listener
				// set in onCreate reads the beans now shown. An empty JSON array gives an empty
				// list and a toast.
				list = new Gson().fromJson(response, new TypeToken<ArrayList<NearBean>>() {
				}.getType());
				if (list.isEmpty()) {
					showToast("附近暂无厕所");
				}
				// simple_list_item_2 has text1 and text2. ArrayAdapter fills text1 with toString,
				// and getView then overwrites it with the name and puts the distance followed by
				// its unit in text2.
				listView.setAdapter(new ArrayAdapter<NearBean>(FindWC.this, android.R.layout.simple_list_item_2,
						android.R.id.text1, list) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						NearBean bean = getItem(position);
						((TextView) view.findViewById(android.R.id.text1)).setText(bean.getName());
						((TextView) view.findViewById(android.R.id.text2)).setText(bean.getDistance() + bean.getUnit());
						return view;
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeProgressDialog();
				// Closing the dialog here as well keeps it from staying up when the request fails.
				showToast("获取周边信息失败,请稍后再试!");
			}
		});
		RequestManager.getRequestQueue().add(request);
	}

	@Override
	protected void onDestroy() {
		// Unregistering first means a late fix cannot reach getData on a destroyed screen. stop
		// covers the case where no fix has arrived yet.
		locationService.unregisterListener(mListener);
		locationService.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}

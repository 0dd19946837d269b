/*
 * Shows a Baidu map page inside a pager, places beacon markers on it and opens one of three
 * service screens when a marker is tapped. onCreateView centres the camera on a fixed point at
 * zoom 18 and hands this instance to WisdomApplication. The static isFirstLoc flag is set whenever
 * the page is hidden and cleared by the first recenter afterwards, so the camera is animated once
 * each time the page comes back. initOverlay returns at once until MyLocationListenner has stored
 * a fix in mLocation, so no markers are drawn before then.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import elmerel.guide.IbeanconUI.ScenicDxtcActivity;
import elmerel.guide.IbeanconUI.ServeGuideLineActivity;
import elmerel.guide.IbeanconUI.ServeScheduleActivity;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
	private MapView mMapView;
	private RelativeLayout iv_set;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	long startTime;
	long costTime;
	private BDLocation mLocation;
	private static final String LTAG = MapActivity.class.getSimpleName();

	private Activity mActivity;
	/**
	 * Static, so it is shared by every instance of this fragment; true means the next recenter in
	 * setMapViewCenter or the location listener should move the camera.
	 */
	private static boolean isFirstLoc = false;
	private Marker mMarkerA;
	private Marker mMarkerB;
	private Marker mMarkerC;
	private Marker mMarkerD;
	/**
	 * Markers in the order initOverlay added them; the tap handler uses a marker's index here,
	 * modulo 3, to choose the screen, which matches the icon cycle in initOverlay.
	 */
	private List<Marker> mMarkerList = new ArrayList<Marker>();
	/**
	 * Gates location updates, the recenter and the map pause and resume calls; it is set only
	 * through setUserVisibleHint.
	 */
	private boolean mIsVisibleToUser = false;
	private InfoWindow mInfoWindow;

	/**
	 * The first three icons are cycled through by initOverlay as bdA, bdB, bdC; the descriptors
	 * are loaded when the fragment is constructed.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_guide);
	BitmapDescriptor bdB = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_tour);
	BitmapDescriptor bdC = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_ticket);
	BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.ground_overlay);
	BitmapDescriptor bdA_A = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_invalid_point);
	BitmapDescriptor bdB_B = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_invalid_point);
	BitmapDescriptor bdC_C = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_invalid_point);
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Marker kind from the most recent tap, 0 to 2.
	 */
	int activity = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the marker tap handler can build intents from the host activity.
		mActivity = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.map_fragment, container, false);
		WisdomApplication.getInstance().setMapFragment(this);
		iv_set = ((RelativeLayout) mView.findViewById(R.id.iv_set));

		iv_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				startActivity(intent);

			}
		});
		mMapView = (MapView) mView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Initial camera position is a fixed point, set before any location fix arrives.
		LatLng mapLatLng = new LatLng(29.375468, 118.058804);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(mapLatLng)
						.zoom(18).build());
		mBaiduMap.setMapStatus(mapStatusUpdate);
		// Turns on the my-location layer so the data passed to setMyLocationData is drawn.
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Finds the tapped marker by identity. Indices 0, 3, 6 and so on open
				// ServeGuideLineActivity, 1, 4, 7 open ScenicDxtcActivity, and 2, 5, 8 open
				// ServeScheduleActivity; for example the fifth marker, index 4, gives 4 % 3 = 1.
				// Returning true marks every marker click as handled, including markers that are
				// not in the list.
				for (int i = 0; i < mMarkerList.size(); i++) {
					if (marker == mMarkerList.get(i)) {
						activity = i % 3;
						if (activity == 0) {
							Intent intent = new Intent(mActivity,
									ServeGuideLineActivity.class);
							startActivity(intent);
						} else if (activity == 1) {
							Intent intent = new Intent(mActivity,
									ScenicDxtcActivity.class);
							startActivity(intent);
						} else if (activity == 2) {
							Intent intent = new Intent(mActivity,
									ServeScheduleActivity.class);
							startActivity(intent);
						}

						break;
					}
				}
				return true;
			}
		});
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		// Hiding the page arms isFirstLoc, so the next recenter happens when the page is shown
		// again.
		if (!mIsVisibleToUser) {
			isFirstLoc = true;
		}
	}

	public void setMapViewCenter() {
		// The flag is cleared before currlocation is checked, so with no stored location this
		// recenter is skipped until the page is hidden again. The stored location supplies only
		// the accuracy radius; the position is the same fixed point used in onCreateView.
		if (mIsVisibleToUser && isFirstLoc) {
			isFirstLoc = false;
			WisdomApplication wisdomApplication = WisdomApplication
					.getInstance();
			if (wisdomApplication.currlocation == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(wisdomApplication.currlocation.getRadius())
					.direction(100).latitude(29.375468).longitude(118.058804)
					.build();
			mBaiduMap.setMyLocationData(locData);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(29.375468, 118.058804), 32.0f);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * Clears every overlay, then adds one marker per beacon. The first three beacons get fixed
	 * positions. Later ones are offset from mLocation by 0.00023 degrees of latitude per j and
	 * 0.000129 of longitude per i, where i counts beacons from 1 and j cycles 0, 1, 2 to pick the
	 * icon. For example the fifth beacon has i = 5 and j = 1, so it sits 0.00023 north and
	 * 0.000645 east and uses bdB.
	 */
	public void initOverlay(ArrayList<Beacon> beacons) {
		if (mLocation == null)
			return;
		clearOverlay(null);
		LatLng ll;
		int i = 1;
		int j = 0;
		ArrayList<BitmapDescriptor> bitmaps = new ArrayList<BitmapDescriptor>();
		bitmaps.add(bdA);
		bitmaps.add(bdB);
		bitmaps.add(bdC);
		// Emptied so marker indices restart at 0 and stay in step with j for the tap handler.
		mMarkerList.clear();
		for (Beacon beacon : beacons) {
			if (j >= 3)
				j = 0;
			if (i == 1) {
				ll = new LatLng(31.330125, 120.635761);
			} else if (i == 2) {
				ll = new LatLng(31.330472, 120.635691
				);

				LatLng ll1 = new LatLng(31.330472, 120.635691);
				// The second beacon also gets a text label at its marker position.
				TextOptions text = new TextOptions().fontSize(30)
						.fontColor(R.color.sj_color_text).text("梧竹幽居").position(ll1);
				mBaiduMap.addOverlay(text);

			} else if (i == 3) {
				ll = new LatLng(31.330610, 120.635105

				);
			}
			else {
				ll = new LatLng(mLocation.getLatitude() + 0.00023 * j,
						mLocation.getLongitude() + 0.000129 * i);
			}
			MarkerOptions options = new MarkerOptions().position(ll)
					.icon(bitmaps.get(j)).zIndex(9);
			mBaiduMap.addOverlay(options);
			mMarkerA = (Marker) mBaiduMap.addOverlay(options);
			// The Marker returned by addOverlay is kept so the tap handler can compare by
			// identity.
			mMarkerList.add(mMarkerA);


			i++;
			j++;
		}

	}

	public void clearOverlay(View view) {
		Log.d("test", "--------clearOverlay--------" + mBaiduMap);
		// mBaiduMap is only set in onCreateView, so this guards calls made before the view exists.
		if (null != mBaiduMap) {
			mBaiduMap.clear();
		}

	}

	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	public class MyLocationListenner implements BDLocationListener {

		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (!mIsVisibleToUser)
				return;
			if (location != null && mMapView != null) {
				mLocation = location;
				mLocation.setLatitude(29.375468);
				mLocation.setLongitude(118.058804);
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(mLocation.getLatitude())
						.longitude(mLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// Animates the camera only once per return to the page; later fixes only update
				// the location dot.
				if (isFirstLoc) {
					isFirstLoc = false;


					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(mLocation.getLatitude(), mLocation
									.getLongitude()), 32.0f);


					Log.d("test", " u " + u);
					mBaiduMap.animateMapStatus(u);

				}
			}
		}

	}


	@Override
	public void onPause() {

		// Pause and resume are both gated on visibility, so the map is only paused or resumed
		// while the page is shown.
		if (mIsVisibleToUser) {
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onPause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		if (mIsVisibleToUser) {
			mBaiduMap.setMyLocationEnabled(true);
			mMapView.onResume();

		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		Log.d("test", "--------onDestroy--------");
		// Releases the map view's resources; this assumes onCreateView has run and set mMapView.
		mMapView.onDestroy();
		super.onDestroy();
	}
}

/*
 * Walks the nearby-places flow on a Baidu MapView. NearByActivity's buttons open NearMapActivity
 * with a tag. A marker is hit by centring the map on its point and touching the middle of the
 * view. The marker's action opens either NearPhotoActivity or a sight-spot detail. The photo
 * screen loads a spot's text and uploads pictures returned from AlbumActivity as an activity
 * result. tapOn is public because PassengerFlowTest taps its own map with it.
 */
package elmerel.guide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.photo.AlbumActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// centres the map on a point and taps the middle of the map view
	static void tap(Activity a, LatLng p) {
		tapOn(a, R.id.bmapView, p);
	}

	public static void tapOn(Activity a, int mapId, LatLng p) {
		MapView mv = (MapView) a.findViewById(mapId);
		// Zoom 17 centres the point, so a touch at the middle of the view lands on it.
		mv.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(p, 17));
		// Before layout the view can report zero size, so the display size is used instead; for
		// example a 480-pixel-wide display gives x = 240.
		float x = (mv.getWidth() > 0 ? mv.getWidth() : a.getResources().getDisplayMetrics().widthPixels) / 2f;
		float y = (mv.getHeight() > 0 ? mv.getHeight() : a.getResources().getDisplayMetrics().heightPixels) / 2f;
		// A DOWN and an UP at the same time and place make a tap, sent straight to the map view.
		long t = SystemClock.uptimeMillis();
		mv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void photoSpotFromNearbyToUpload() {
		Activity near = Robolectric.buildActivity(NearByActivity.class).setup().get();
		near.findViewById(R.id.btn_nearby_15).performClick();
		Intent toMap = shadowOf(near).getNextStartedActivity();
		// The tag extra does not follow the button id: btn_nearby_15 sends 13.
		assertEquals("13", toMap.getStringExtra("tag"));

		Activity map = Robolectric.buildActivity(NearMapActivity.class, toMap).setup().get();
		LatLng spot = new LatLng(26.6010, 107.9610);
		// Markers arrive after the map is built, so the tap is repeated inside the poll until the
		// title shows the expected spot.
		assertTrue(Looping.until(() -> {
			tap(map, spot);
			return text(map, R.id.showTitleText).equals("金泉湖观景台");
		}, 10));
		assertEquals("公里", text(map, R.id.unit));
		// showNavigation and then replace lead to the photo screen, passing the spot id 1301 and
		// its latitude.
		map.findViewById(R.id.showNavigation).performClick();
		map.findViewById(R.id.replace).performClick();
		Intent toPhoto = shadowOf(map).getNextStartedActivity();
		assertEquals(1301, toPhoto.getIntExtra("nearId", 0));
		assertEquals(26.6010, toPhoto.getDoubleExtra("latitude", 0), 1e-9);

		Activity photo = Robolectric.buildActivity(NearPhotoActivity.class, toPhoto).setup().get();
		assertTrue(Looping.until(() -> text(photo, R.id.spot_info).startsWith("清晨湖面"), 10));
		assertEquals(View.VISIBLE, photo.findViewById(R.id.distance).getVisibility());
		assertTrue(text(photo, R.id.distance).startsWith("距我"));

		photo.findViewById(R.id.btn_camera).performClick();
		Intent album = shadowOf(photo).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// The album's reply is made by hand: one image path and a caption, delivered as RESULT_OK
		// to the photo screen, which then uploads.
		Intent picked = new Intent().putExtra("imagePaths", new ArrayList<>(Arrays.asList("/sdcard/a.jpg")))
				.putExtra("content", "湖边日出");
		shadowOf(photo).receiveResult(album, Activity.RESULT_OK, picked);
		assertTrue(Looping.until(() -> ShadowToast.showedToast("上传成功！请等待审核！"), 10));

		// an upload without photos is refused by the server
		shadowOf(photo).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imagePaths", new ArrayList<String>()).putExtra("content", ""));
		assertTrue(Looping.until(() -> ShadowToast.showedToast("上传失败！请选择照片"), 10));
	}

	@Test
	public void mapWithoutTagShowsAllOnSelectAllAndUnknownSpotFails() {
		Activity near = Robolectric.buildActivity(NearByActivity.class).setup().get();
		near.findViewById(R.id.iv_cell).performClick();
		Intent toMap = shadowOf(near).getNextStartedActivity();
		Activity map = Robolectric.buildActivity(NearMapActivity.class, toMap).setup().get();
		LatLng wc = new LatLng(26.5712, 107.9836);
		// markers stay hidden until a category is chosen; "all" shows every one
		Looping.until(() -> false, 2);
		// Before any category is chosen the tap finds no marker, so the title stays empty.
		tap(map, wc);
		assertEquals("", text(map, R.id.showTitleText));
		map.findViewById(R.id.allSelect).performClick();
		tap(map, wc);
		assertEquals("大十字公厕", text(map, R.id.showTitleText));
		// This point is a sight spot, so replace opens SightSpotDetailActivity with SpotId 105
		// instead of the photo screen.
		tap(map, new LatLng(26.6000, 107.9600));
		map.findViewById(R.id.replace).performClick();
		Intent spot = shadowOf(map).getNextStartedActivity();
		assertEquals("elmerel.guide.book.SightSpotDetailActivity", spot.getComponent().getClassName());
		assertEquals(105, spot.getIntExtra("SpotId", 0));
		// hotels (category 2) are left off this map
		tap(map, new LatLng(26.5660, 107.9800));
		assertEquals("凯里金泉湖公园", text(map, R.id.showTitleText));

		// The server has no spot with id 9999; after the wait, spot_info is still empty.
		Intent unknown = new Intent().putExtra("nearId", 9999).putExtra("distance", 1.5);
		Activity photo = Robolectric.buildActivity(NearPhotoActivity.class, unknown).setup().get();
		Looping.until(() -> false, 2);
		assertEquals("", text(photo, R.id.spot_info));
	}
}

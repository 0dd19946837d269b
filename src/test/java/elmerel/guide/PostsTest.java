/*
 * Exercises the post list screen against the stub server: paging with the footer's load-more, pull
 * to refresh, opening a post's images, sending a post with a picked photo and recording a video.
 * It reuses PhotosTest for login, the fake gallery, item clicks and following a started intent.
 * The send flow chains three screens by hand: the list starts the send screen, which starts the
 * picker, and results are handed back with receiveResult in that order. The shared
 * Bimp.tempSelectBitmapHB list carries picks between screens, so tests that count it reset it
 * first.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import elmerel.guide.oversee.SendOverseeMsgActivity;
import elmerel.guide.oversee.VideoActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.XListView;
import stubserver.StubServer;

/** "随手传": the post list (pages, more, images), sending a post with a photo, and recording a video. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the paging test counts the seed posts before one is sent
public class PostsTest {
	/**
	 * Started once for the class.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Clears the login that the send test sets.
	 */
	@After
	public void logout() {
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "");
	}

	/**
	 * XListView wraps its adapter in a HeaderViewListAdapter, so post rows and their count come
	 * from the wrapped adapter while the footer is only in the outer one.
	 */
	static ListAdapter rows(XListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String info(XListView list, int row) {
		return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.oversee_item_content)).getText().toString();
	}

	@Test
	public void postsArePagedAndTheirImagesOpen() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		NewShakeFragment posts = Robolectric.buildActivity(NewShakeFragment.class).setup().get();
		XListView list = (XListView) posts.findViewById(R.id.oversee_list);
		// The first page holds 10 posts, loaded asynchronously.
		assertTrue(Looping.until(() -> list.getAdapter() != null && rows(list).getCount() == 10, 10));
		assertEquals("万达广场停车场已满", info(list, 0));

		// The post in row 2 has two images; tapping the second opens the image pager on page 1 of
		// 2.
		GridView images = (GridView) rows(list).getView(2, null, list).findViewById(R.id.oversee_item_images);
		PhotosTest.click(images, 1);
		ImageDetail detail = PhotosTest.next(posts, ImageDetail.class);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.activity_image_detail_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// The last item of the outer adapter is the footer; its first child loads more and is
		// hidden once loading ends, bringing the count from 10 to 12.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Looping.until(() -> footer.getChildAt(0).getVisibility() == View.GONE, 10));
		assertEquals(12, rows(list).getCount());
		assertEquals("金泉湖边的步道修好了", info(list, 10));

		// A pull down on the list, from y 0 to y 300 at x 10; the refresh reloads the first page,
		// so the count drops back to 10.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Looping.until(() -> rows(list).getCount() == 10, 10));
	}

	@Test
	public void sentPostWithPhotoHeadsTheRefreshedList() throws Exception {
		PhotosTest.login();
		PhotosTest.gallery(1);
		NewShakeFragment posts = Robolectric.buildActivity(NewShakeFragment.class).setup().get();
		XListView list = (XListView) posts.findViewById(R.id.oversee_list);
		assertTrue(Looping.until(() -> list.getAdapter() != null && rows(list).getCount() == 10, 10));
		posts.findViewById(R.id.send_oversee_msg).performClick();
		Intent sendIntent = shadowOf(posts).getNextStartedActivity();
		SendOverseeMsgActivity send = Robolectric.buildActivity(SendOverseeMsgActivity.class, sendIntent).setup().get();
		// The send screen starts the picker by itself on create, so its first started intent is
		// the picker's.
		Intent pickIntent = shadowOf(send).getNextStartedActivity();
		AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, pickIntent).setup().get();
		((EditText) picker.findViewById(R.id.et_content)).setText("苗年活动开始了");
		PhotosTest.click((GridView) picker.findViewById(R.id.gv_album), 0);
		picker.findViewById(R.id.btn_finish).performClick();
		assertTrue(Looping.until(() -> picker.isFinishing(), 10));

		// The picker's result goes to the send screen, which posts and finishes; its result code
		// then goes to the list, which refreshes with the new post first, showing the author name
		// the server returns for this user.
		shadowOf(send).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertTrue(Looping.until(() -> send.isFinishing(), 10));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		shadowOf(posts).receiveResult(sendIntent, shadowOf(send).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Looping.until(() -> info(list, 0).equals("苗年活动开始了"), 10));
		View mine = rows(list).getView(0, null, list);
		assertEquals("黔东南游客", ((TextView) mine.findViewById(R.id.oversee_item_name)).getText().toString());
	}

	@Test
	public void postNeedsAPhotoAndACancelledPickSendsNothing() throws Exception {
		PhotosTest.gallery(1);
		SendOverseeMsgActivity send = Robolectric.buildActivity(SendOverseeMsgActivity.class).setup().get();
		Intent pickIntent = shadowOf(send).getNextStartedActivity();
		AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, pickIntent).setup().get();
		// Finishing with nothing picked only toasts and leaves the picker open; a cancelled pick
		// makes the send screen finish with RESULT_CANCELED.
		picker.findViewById(R.id.btn_finish).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		shadowOf(send).receiveResult(pickIntent, Activity.RESULT_CANCELED, null);
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(send).getResultCode());
	}

	@Test
	public void videoRecordsToAFileAddedToThePicks() {
		// Reset because other tests leave picks in the shared list; the count must start at 0.
		Bimp.tempSelectBitmapHB = new ArrayList<>();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) video.findViewById(R.id.surfaceview);
		// The surface callbacks are invoked by hand so the screen gets surfaceCreated before
		// recording.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		View record = video.findViewById(R.id.make_vedio);
		// The first click leaves the list empty; the second adds one entry, a file with a numeric
		// name ending in .mp4 under the app's video folder.
		record.performClick();
		assertEquals(0, Bimp.tempSelectBitmapHB.size());
		record.performClick();
		assertEquals(1, Bimp.tempSelectBitmapHB.size());
		assertTrue(Bimp.tempSelectBitmapHB.get(0).imagePath.matches(".*/JDZSpecialMAPP/vedio/\\d+\\.mp4"));
	}
}

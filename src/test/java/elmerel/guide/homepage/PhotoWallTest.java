/*
 * Robolectric tests that drive the homepage screens for travel photos, sales, introductions,
 * panoramas, travel details, cards and payment results against the stub server. Each test builds
 * activities directly or through `next`, which launches whatever the previous screen queued, then
 * reads views through the small helpers `text` and `photos`. Results that load in the background
 * are checked through `Looping.until` with a limit, not at once. The shared preference "phone" is
 * the login state that the like and upload steps depend on.
 */
package elmerel.guide.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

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
import elmerel.guide.TheTabActivity;
import elmerel.guide.address.ShowActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {
	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class, before any test builds an activity.
		StubServer.start();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int photos(Activity a) {
		// Counts every item the grid's adapter holds, that is, the photos shown on the wall.
		return ((android.widget.GridView) a.findViewById(R.id.gv_travel)).getAdapter().getCount();
	}

	static Activity next(Activity from) {
		// Takes the intent the activity last queued. Robolectric removes it from the queue, so a
		// second call sees the next one, or null.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// Builds the class named by the intent's component, passes it that same intent, and
			// runs it through setup so it is created, started and resumed.
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// Turned into an AssertionError so a bad class name fails the test without a throws
			// clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void wallListsLikesAndUploads() {
		Activity pai = Robolectric.buildActivity(PaiyipaiActivity.class).setup().get();
		ListView rows = pai.findViewById(R.id.ls_list);
		// List positions count header views first, so adding one to the header count taps the
		// second data row.
		rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);
		Activity wall = next(pai);
		assertEquals("旅行照片墙", text(wall, R.id.title));
		assertTrue(Looping.until(() -> photos(wall) == 2, 10));
		assertEquals("黔东南游客", text(wall, R.id.coverUsername));
		assertEquals("12", text(wall, R.id.cover_likenum));

		((android.widget.GridView) wall.findViewById(R.id.gv_travel)).performItemClick(null, 1, 1);
		Intent show = shadowOf(wall).getNextStartedActivity();
		assertEquals("elmerel.guide.photo.ShowPhotoActivity", show.getComponent().getClassName());
		// Grid position 1 tapped above must reach the viewer as the "position" extra.
		assertEquals(1, show.getIntExtra("position", 0));
		wall.findViewById(R.id.cover_heart).performClick();
		// With no "phone" stored yet, the like is refused with a login toast.
		assertTrue(Looping.until(() -> ShadowToast.showedToast("请先登录！"), 5));
		// Storing a phone counts as logged in, so the same click now succeeds and the count goes
		// from 12 to 13.
		SharedPreferencesUtils.setParam(wall, "phone", "13800000009");
		wall.findViewById(R.id.cover_heart).performClick();
		assertTrue(Looping.until(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertEquals("13", text(wall, R.id.cover_likenum));

		wall.findViewById(R.id.btn_camera).performClick();
		Intent album = shadowOf(wall).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		// Plays back the result the album screen would return: one image path and a caption.
		shadowOf(wall).receiveResult(album, Activity.RESULT_OK, new Intent()
				.putExtra("imagePaths", new ArrayList<>(Arrays.asList("/sdcard/miao.jpg"))).putExtra("content", "苗绣"));
		assertTrue(Looping.until(() -> ShadowToast.showedToast("上传成功！请等待审核！"), 10));
		// the uploader sees the photo waiting for review, another visitor doesn't
		Activity mine = Robolectric.buildActivity(TravelPhotoActivity.class).setup().get();
		// The uploader's new wall shows the two photos plus the one under review, three in all.
		assertTrue(Looping.until(() -> photos(mine) == 3, 10));
		// The preference is app-wide, so activities built after this see the other user.
		SharedPreferencesUtils.setParam(wall, "phone", "13800000008");
		Activity other = Robolectric.buildActivity(TravelPhotoActivity.class).setup().get();
		assertTrue(Looping.until(() -> photos(other) == 2, 10));
		other.findViewById(R.id.cover_heart).performClick();
		assertTrue(Looping.until(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()), 10));
		Activity again = Robolectric.buildActivity(TravelPhotoActivity.class).setup().get();
		// The other user's like adds to the 13 above; a freshly built wall must read back 14.
		assertTrue(Looping.until(() -> text(again, R.id.cover_likenum).equals("14"), 10));
		again.findViewById(R.id.cover_heart).performClick();
		// A repeat like by the same user is checked at once, with no `Looping.until`.
		assertEquals("已点赞!", ShadowToast.getTextOfLatestToast());

		// The header count alone is the first data row. The intent it queues gets coordinates
		// added before LiveActivity is built.
		rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
		Activity live = Robolectric.buildActivity(LiveActivity.class,
				shadowOf(pai).getNextStartedActivity().putExtra("Latitude", 26.49).putExtra("Longitude", 108.18)).setup().get();
		((CheckBox) live.findViewById(R.id.cb_zoom)).performClick();
		assertFalse(((StreetViewPanoramaView) live.findViewById(R.id.panorama_view)).getStreetViewPanorama().isZoomGesturesEnabled());
	}

	@Test
	public void salesIntroductionPanoramasTravelDetailAndCards() {
		Activity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
		// The adapter holds two entries besides the data rows, so 5 entries means 3 rows.
		assertEquals(3, ((ListView) sales.findViewById(R.id.findcate_list)).getAdapter().getCount() - 2);

		Activity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		intro.findViewById(R.id.WriteComment).performClick();
		Activity comment = next(intro);
		((TextView) comment.findViewById(R.id.showText)).setText("景色很美");

		Activity pano = Robolectric.buildActivity(PanoramaListActivity.class).setup().get();
		ListView pl = pano.findViewById(R.id.findcate_list);
		// First data row of the panorama list.
		pl.performItemClick(null, pl.getHeaderViewsCount(), 0);
		Intent show = shadowOf(pano).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
		assertTrue(show.getStringExtra("webUrl").contains("jqid=535"));

		Activity travel = Robolectric.buildActivity(TravleDetailActivity.class, new Intent().putExtra("_id", "t1")).setup().get();
		assertTrue(Looping.until(() -> text(travel, R.id.train_name).equals("西江千户苗寨"), 10));
		assertEquals("320", text(travel, R.id.prise_num));
		// An unknown id must end in the failure toast; the activity itself is not kept.
		Robolectric.buildActivity(TravleDetailActivity.class, new Intent().putExtra("_id", "none")).setup();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("获取信息失败！！！"), 10));

		Activity card = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		card.findViewById(R.id.btn_add_next).performClick();
		assertEquals(CardInfoActivity.class.getName(), next(card).getComponentName().getClassName());
		Activity paid = Robolectric.buildActivity(ScanPaySucessActivity.class, new Intent().putExtra("Result", "支付成功")).setup().get();
		assertEquals("支付成功", text(paid, R.id.ShowText));
		paid.findViewById(R.id.btnReturn).performClick();
		// Return starts the tab screen and finishes the result screen.
		assertEquals(TheTabActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
		assertTrue(paid.isFinishing());
	}
}

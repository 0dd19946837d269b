/*
 * Drives the album, photo viewer and comment screens under Robolectric against a stub server,
 * checking what they show, which screen each tap starts and which extras it passes. Logging in is
 * only a non-empty "phone" preference: login() or a direct setParam sets it, and logout() clears
 * it after each test so no login carries into the next one. Screens are chained by taking the
 * intent one screen started and building the target activity from that same intent, which is what
 * next() does. gallery() backs MediaStore with real image files so the photo picker has something
 * to list, and comment() posts one comment through CommentActivity.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.book.CiceroneDetailActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.find.NearPhotoActivity;
import elmerel.guide.homepage.TravelPhotoActivity;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.my.MyActivity;
import elmerel.guide.my.MyCommentActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.ChooseAddressActivity;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.photo.GalleryActivity;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

/** The travel album, the photo viewer (swipe, like) and writing a comment with photos and a place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidHttpClient.class, instrumentedPackages = "org.apache.http.impl.client")
public class PhotosTest {
	/**
	 * Started once for the class, before any screen makes a request.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Runs after every test, including the ones that log in as a different phone number.
	 */
	@After
	public void logout() {
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "");
	}

	/**
	 * Also used by PostsTest; any non-empty value counts as logged in.
	 */
	static void login() {
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "13800000001");
	}

	/**
	 * getNextStartedActivity takes the intent off the started queue, so each start can be consumed
	 * only once. Building with the same intent hands its extras to the new screen, as the real
	 * start would.
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/**
	 * The row view is built fresh from the adapter instead of taken from the laid-out children, so
	 * any position can be clicked whether or not it is on screen; the row id passed is 0.
	 */
	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/**
	 * Only a down and an up are sent, both at y 10 with zero times. In the tests, 300 to 100
	 * (leftward) moves to the next photo and 100 to 300 moves back.
	 */
	static void swipe(View v, float from, float to) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// the phone's gallery: images in MediaStore, each a real file
	static void gallery(int count) throws Exception {
		// The provider ignores projection, selection and sort order, so every query on the "media"
		// authority gets this one cursor with a DATA row per file.
		MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		for (int i = 0; i < count; i++) {
			// Each entry is a real 40 x 30 PNG on disk, so code that opens or decodes the path
			// finds an image.
			File f = File.createTempFile("photo", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
			images.addRow(new Object[] {f.getPath()});
		}
		// Registered under the MediaStore authority, so the picker's queries reach this provider
		// instead of an empty one.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
				return images;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues v) {
				return null;
			}

			public int delete(Uri uri, String s, String[] a) {
				return 0;
			}

			public int update(Uri uri, ContentValues v, String s, String[] a) {
				return 0;
			}
		});
	}

	/**
	 * Logs in, opens the album from MyActivity and walks its four rows, then one row's photos in
	 * the viewer.
	 */
	@Test
	public void albumRowsOpenTheirPlaceAndPhotosSwipe() {
		login();
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(R.id.tv_my_album).performClick();
		elmerel.guide.AlbumActivity album = next(my, elmerel.guide.AlbumActivity.class);
		ListView rows = (ListView) album.findViewById(R.id.lv_album);
		// The rows arrive asynchronously, so the count is polled for up to the given limit instead
		// of read at once.
		assertTrue(Looping.until(() -> rows.getAdapter().getCount() == 4, 10));
		Class<?>[] places = {TravelPhotoActivity.class, NearPhotoActivity.class, SightSpotDetailActivity.class,
				EnjoyDetailActivity.class};
		String[] types = {"照片墙", "最佳拍摄位", "评论", "评论"};
		Intent[] opened = new Intent[4];
		// Row i must show types[i] as its label and open places[i] when its body is tapped; each
		// start is taken before the next row is clicked.
		for (int i = 0; i < 4; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(types[i], ((TextView) row.findViewById(R.id.tv_album_type)).getText().toString());
			row.findViewById(R.id.ll_album).performClick();
			opened[i] = shadowOf(album).getNextStartedActivity();
			assertEquals(places[i].getName(), opened[i].getComponent().getClassName());
		}
		// The two comment rows pass their item's id under different keys: the sight row under
		// "SpotId", the leisure row under "id".
		assertEquals(101, opened[2].getIntExtra("SpotId", 0));
		assertEquals(602, opened[3].getIntExtra("id", 0));
		View review = rows.getAdapter().getView(2, null, rows);
		assertEquals("已审核", ((TextView) review.findViewById(R.id.tv_album_state)).getText().toString());

		// Row 2 holds three photos; tapping the one at index 1 opens the viewer showing "2/3".
		GridView photos = (GridView) review.findViewById(R.id.gv_album);
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_album).performClick();
		ShowPhotoActivity show = next(album, ShowPhotoActivity.class);
		assertEquals("2/3", text(show, R.id.position_text));
		View switcher = show.findViewById(R.id.imageSwitcher1);
		swipe(switcher, 300, 100);
		assertEquals("3/3", text(show, R.id.position_text));
		// From 3/3 a further left swipe does not move on; it only toasts, and the right swipe
		// after it still lands on 2/3.
		swipe(switcher, 300, 100);
		assertEquals("最后一张", ShadowToast.getTextOfLatestToast());
		swipe(switcher, 100, 300);
		assertEquals("2/3", text(show, R.id.position_text));
	}

	/**
	 * Parses the list as server JSON would be: two photos with 3 and 7 likes, the second with an
	 * empty author. The viewer gets the list, start position 0 and the tag "show".
	 */
	static ShowPhotoActivity wall() {
		ArrayList<GetImageResult> list = new Gson().fromJson("[{\"id\":1,\"content\":\"西江夜色\",\"url\":\"http://img.example/wall/1.jpg\","
				+ "\"createDate\":\"1459224960000\",\"likes\":3,\"author\":{\"nickname\":\"苗岭行者\"}},{\"id\":2,\"content\":\"苗寨晨雾\","
				+ "\"url\":\"http://img.example/wall/2.jpg\",\"createDate\":\"1459224960000\",\"likes\":7,\"author\":{}}]",
				new TypeToken<ArrayList<GetImageResult>>() {}.getType());
		Intent i = new Intent().putExtra("imageLists", list).putExtra("position", 0).putExtra("tag", "show");
		return Robolectric.buildActivity(ShowPhotoActivity.class, i).setup().get();
	}

	/**
	 * A like without login only toasts. After login the first like is confirmed by the server and
	 * turns 3 into 4, and a second like is refused at once.
	 */
	@Test
	public void likeNeedsLoginAndCountsOncePerUser() {
		ShowPhotoActivity show = wall();
		assertEquals("来自苗岭行者", text(show, R.id.audioName));
		show.findViewById(R.id.photo_islike).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		login();
		show.findViewById(R.id.photo_islike).performClick();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("点赞成功！"), 10));
		assertEquals("4", text(show, R.id.photo_likenum));
		show.findViewById(R.id.photo_islike).performClick();
		assertEquals("已点赞！", ShadowToast.getTextOfLatestToast());
		// each photo shows its own count, the liked one with its new count
		swipe(show.findViewById(R.id.imageSwitcher1), 300, 100);
		assertEquals("7", text(show, R.id.photo_likenum));
		swipe(show.findViewById(R.id.imageSwitcher1), 100, 300);
		assertEquals("4", text(show, R.id.photo_likenum));
		// A new viewer from the same JSON starts at 3 again; this time the server refuses the like
		// and the count stays 3.
		ShowPhotoActivity again = wall();
		ShadowToast.reset(); // the server's answer to this screen is awaited, not the toast above
		again.findViewById(R.id.photo_islike).performClick();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("已点赞！"), 10));
		assertEquals("3", text(again, R.id.photo_likenum));
	}

	@Test
	public void commentWithRatingPhotoAndPlaceIsPosted() throws Exception {
		// A different number from login(), so the review list read at the end is this user's.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "13800000002");
		gallery(3);
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", 301).putExtra("name", "苗家酸汤鱼双人套餐")).setup().get();
		((RatingBar) comment.findViewById(R.id.ratingbar_comment)).setRating(4);
		((EditText) comment.findViewById(R.id.et_detail)).setText("酸汤很正宗");
		GridView grid = (GridView) comment.findViewById(R.id.gv_randoms);
		// Cell 0 of the photo grid opens the picker; after three picks and finish the grid has 4
		// cells.
		click(grid, 0);
		AlbumActivity picker = next(comment, AlbumActivity.class);
		GridView all = (GridView) picker.findViewById(R.id.gv_album);
		click(all, 0);
		click(all, 1);
		click(all, 2);
		picker.findViewById(R.id.btn_finish).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(4, grid.getAdapter().getCount());
		// Cell 1 opens the gallery of picked photos; deleting there shrinks the shared
		// Bimp.tempSelectBitmapHB list from three to two, and that list is what the comment sends.
		click(grid, 1);
		GalleryActivity gallery = next(comment, GalleryActivity.class);
		gallery.findViewById(R.id.btn_delete).performClick();
		assertEquals(2, Bimp.tempSelectBitmapHB.size());

		comment.findViewById(R.id.chooseAddr).performClick();
		Intent choose = shadowOf(comment).getNextStartedActivity();
		ActivityController<ChooseAddressActivity> placeScreen = Robolectric.buildActivity(ChooseAddressActivity.class, choose).setup();
		ChooseAddressActivity place = placeScreen.get();
		ListView places = (ListView) place.findViewById(R.id.addressView);
		// Places load asynchronously, so the list is awaited before row 0 is tapped.
		assertTrue(Looping.until(() -> places.getAdapter().getCount() > 0, 10));
		ListAdapter a = places.getAdapter();
		a.getView(0, null, places).findViewById(R.id.lin_addr).performClick();
		// The chosen place returns with result code 10; receiveResult delivers it to the comment
		// screen's onActivityResult, which fills the address text.
		assertEquals(10, shadowOf(place).getResultCode());
		shadowOf(comment).receiveResult(choose, 10, shadowOf(place).getResultIntent());
		assertEquals("黔东南州民族博物馆", text(comment, R.id.addrText));
		// leaving the screen stops its location and ends the search thread
		Field client = ChooseAddressActivity.class.getDeclaredField("mLocationClient"), looper = ChooseAddressActivity.class.getDeclaredField("searchLooper");
		// Both fields are private and read by reflection. The search thread is taken before
		// destroy, while its looper is still reachable.
		client.setAccessible(true);
		looper.setAccessible(true);
		Thread search = ((Looper) looper.get(place)).getThread();
		placeScreen.destroy();
		assertFalse(((LocationClient) client.get(place)).isStarted());
		// join waits up to five seconds for the search thread to end after destroy.
		search.join(5000);
		assertFalse(search.isAlive());

		Thread.sleep(1000);
		comment.findViewById(R.id.btn_send).performClick();
		assertTrue(Looping.until(() -> comment.isFinishing(), 15));
		assertEquals("发表评论成功，评审通过后将会正常显示", ShadowToast.getTextOfLatestToast());
		// Reads this user's reviews straight from the stub server to see what the send actually
		// posted.
		String mine = new String(new URL("http://api.example:8000/app/api/review/list.jhtml?username=13800000002")
				.openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(mine, mine.contains("酸汤很正宗"));
		// Splitting on the upload prefix gives one more piece than matches, so 3 pieces means two
		// uploaded photos, the two left after the delete.
		assertEquals(mine, 3, mine.split("\"source\":\"http://img.example/upload/").length);
	}

	// CommentActivity as a hotel's, a sight's, a leisure place's and a guide's comment tab opens it
	private static void comment(int id, float rating, String text, boolean photo) throws Exception {
		// Only the id is passed, with no name; rating and text are set directly on the widgets.
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", id)).setup().get();
		((RatingBar) c.findViewById(R.id.ratingbar_comment)).setRating(rating);
		((EditText) c.findViewById(R.id.et_detail)).setText(text);
		// With a photo, one gallery image is picked through the picker, as in the test above.
		if (photo) {
			gallery(1);
			click((GridView) c.findViewById(R.id.gv_randoms), 0);
			AlbumActivity picker = next(c, AlbumActivity.class);
			click((GridView) picker.findViewById(R.id.gv_album), 0);
			picker.findViewById(R.id.btn_finish).performClick();
		}
		Thread.sleep(1000);
		c.findViewById(R.id.btn_send).performClick();
		// The screen finishing is what marks the post as accepted.
		assertTrue(Looping.until(() -> c.isFinishing(), 15));
	}

	@Test
	public void commentsOfEveryKindShowInMyCommentsAndTheAlbum() throws Exception {
		// A fresh user, so My Comments lists exactly these four.
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "13900000071");
		comment(201, 3, "江景房很安静", false);
		comment(101, 4, "苗寨很大", false);
		comment(602, 5, "歌舞好看", false);
		// The last comment has empty text and one photo.
		comment(702, 4, "", true);

		MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		ListView rows = mine.findViewById(R.id.lv_album);
		assertTrue(Looping.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4, 10));
		// Each row's screen, extra key and value. The leisure row's id is expected as the string
		// "602" and the others as ints, since assertEquals compares with equals.
		Object[][] opens = {{HotelDetailActivity.class, "id", 201}, {SightSpotDetailActivity.class, "SpotId", 101},
				{EnjoyDetailActivity.class, "id", "602"}, {CiceroneDetailActivity.class, "CiceroneId", 702}};
		for (int i = 0; i < 4; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (i == 0) {
				assertEquals("凯里清水江畔酒店", ((TextView) row.findViewById(R.id.tv_comment_type)).getText().toString());
				assertEquals(3f, ((RatingBar) row.findViewById(R.id.rb_comment)).getRating(), 0);
			}
			row.findViewById(R.id.tv_comment_type).performClick();
			Intent it = shadowOf(mine).getNextStartedActivity();
			assertEquals(((Class<?>) opens[i][0]).getName(), it.getComponent().getClassName());
			assertEquals(opens[i][2], it.getExtras().get((String) opens[i][1]));
		}

		// Of the four comments only the one with a photo is expected in the album, as one "评论" row
		// opening the guide with 702.
		elmerel.guide.AlbumActivity album = Robolectric.buildActivity(elmerel.guide.AlbumActivity.class).setup().get();
		ListView photos = (ListView) album.findViewById(R.id.lv_album);
		assertTrue(Looping.until(() -> photos.getAdapter().getCount() == 1, 10));
		View row = photos.getAdapter().getView(0, null, photos);
		assertEquals("评论", ((TextView) row.findViewById(R.id.tv_album_type)).getText().toString());
		row.findViewById(R.id.ll_album).performClick();
		assertEquals(702, shadowOf(album).getNextStartedActivity().getIntExtra("CiceroneId", 0));
	}

	/**
	 * The send checks run in order: login, then rating, then text, each answered by a toast at
	 * once; only after them does the server refuse this comment, and the screen stays open.
	 */
	@Test
	public void commentNeedsLoginRatingAndTextAndReportsServerRefusal() throws Exception {
		Thread.sleep(1000);
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent()).setup().get();
		View send = comment.findViewById(R.id.btn_send);
		send.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login();
		Thread.sleep(1000);
		send.performClick();
		assertEquals("请先评分", ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.ratingbar_comment)).setRating(5);
		Thread.sleep(1000);
		send.performClick();
		assertEquals("发送内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.et_detail)).setText("没有这件商品");
		Thread.sleep(1000);
		send.performClick();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("发表评论失败"), 10));
		assertTrue(!comment.isFinishing());
	}
}

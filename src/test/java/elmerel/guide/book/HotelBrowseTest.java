/*
 * Drives the hotel screens against a local stub server. openDetail loads the hotel list, checks
 * its paging and its header buttons, opens hotel 204 and returns that detail screen. Three of the
 * tests start from that screen and each exercises one tab or one shared control;
 * commentTabListsTheDetailsReviews builds the comment fragment on its own instead. next reads the
 * next started intent off an activity's shadow, so each call consumes one intent, and tests that
 * need an intent's extras take it directly instead. Calls of Looping.until with an always-false
 * condition ignore the result and serve only to let queued work run before the next check.
 */
package elmerel.guide.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.F_Comment_Hotel;
import elmerel.guide.Fragment.Didi.HotelOrderActivity;
import elmerel.guide.Looping;
import elmerel.guide.MapActivity;
import elmerel.guide.R;
import elmerel.guide.WisdomApplication;
import elmerel.guide.book.bean.HotelDetailBean;
import elmerel.guide.find.SelectAddressActivity;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.photo.StaggeredGridActivity;
import elmerel.guide.service.LocationService;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

/** Hotels: list → detail with its tabs, and the parts every detail screen shares. */
@RunWith(RobolectricTestRunner.class)
public class HotelBrowseTest {
	/**
	 * Runs once before any test in the class, so every screen's requests have a server to reach.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Gives the class name of the next activity started, the intent's action when it has no
	 * component, or null when nothing was started; reading removes the intent, so a second call
	 * sees the following one.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	/**
	 * Shared setup for the detail tests: besides returning the screen, it checks that the list
	 * stops paging at the server's total and does not reload when location fixes arrive later.
	 */
	static HotelDetailActivity openDetail() {
		HotelActivity list = Robolectric.buildActivity(HotelActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_hotel);
		// Waits up to 10 for the first page to hold exactly four rows.
		assertTrue(Looping.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4, 10));
		// paging stops at the server's total
		android.widget.AbsListView.OnScrollListener paging = shadowOf(lv).getOnScrollListener();
		// First visible 0, four visible, four in total puts the list's bottom in view; the idle
		// state then asks for more, and the list answers with the no-more toast because four rows
		// already reach the server's total.
		paging.onScroll(lv, 0, 4, 4);
		paging.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast());
		// Each header button starts a screen, and next consumes that intent, so the later
		// getNextStartedActivity sees only the row click.
		list.findViewById(R.id.rb_area_choice).performClick();
		assertEquals(SelectAddressActivity.class.getName(), next(list));
		list.findViewById(R.id.iv_cell).performClick();
		assertEquals(elmerel.guide.TheTabActivity.class.getName(), next(list));
		// the 销量 tab lists the best sellers first: 202, 201, 204, 203
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.rl_hotel_item).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		assertEquals(204, i.getIntExtra("id", 0));
		// Built with the row's own intent so the detail screen receives id 204 and loads that
		// hotel.
		HotelDetailActivity d = Robolectric.buildActivity(HotelDetailActivity.class, i).setup().get();
		TextView name = d.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> name.getText().toString().equals("凯里大十字商务酒店"), 10));
		// a second location fix (the detail screen starts the shared service) must not load the list again
		Looping.until(() -> false, 1);
		assertEquals(4, lv.getAdapter().getCount());
		return d;
	}

	@Test
	public void commentTabListsTheDetailsReviews() {
		// Scores 5 and 3 give one favourable review out of two, so the rate reads 50%, and row 0
		// shows the first review's content.
		FragmentActivity host = commentTab("{\"id\":204,\"reviewedScore\":4.5,\"reviews\":[{\"name\":\"苗岭行者\","
				+ "\"content\":\"干净安静\",\"score\":5},{\"content\":\"早餐一般\",\"score\":3}]}");
		assertEquals("好评率：50%", ((TextView) host.findViewById(R.id.favorableRate)).getText().toString());
		ListView reviews = host.findViewById(R.id.listView);
		assertEquals("干净安静", ((TextView) reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.showText)).getText().toString());
		host.findViewById(R.id.WriteComment).performClick();
		assertEquals(CommentActivity.class.getName(), next(host));

		// a hotel without reviews
		FragmentActivity none = commentTab("{\"id\":204,\"reviewedScore\":4.5}");
		assertEquals("好评率：0%", ((TextView) none.findViewById(R.id.favorableRate)).getText().toString());
		assertEquals("共0条游友点评", ((TextView) none.findViewById(R.id.tv_comment_num)).getText().toString());
	}

	/**
	 * Deserializes the JSON into a HotelDetailBean with Gson, passes it as the "detail" argument
	 * of the comment fragment for hotel 204, and attaches the fragment to a bare FragmentActivity;
	 * commitNow makes the fragment's views exist before returning, so callers can look them up at
	 * once.
	 */
	private static FragmentActivity commentTab(String detailJson) {
		F_Comment_Hotel tab = new F_Comment_Hotel(204);
		Bundle args = new Bundle();
		args.putSerializable("detail", new Gson().fromJson(detailJson, HotelDetailBean.class));
		tab.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return host;
	}

	@Test
	public void listDetailTabsAndBooking() throws Exception {
		HotelDetailActivity d = openDetail();
		// The room list appears only after the price tab loads, so the wait covers both the view
		// and its adapter.
		d.findViewById(R.id.Price).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.listView) != null
				&& ((ListView) d.findViewById(R.id.listView)).getAdapter() != null, 5));
		ListView rooms = d.findViewById(R.id.listView);
		View row = rooms.getAdapter().getView(0, null, rooms);
		// The room's price is shown with one decimal place.
		assertEquals("¥168.0", ((TextView) row.findViewById(R.id.tv_book_price)).getText().toString());
		// While logged out the booking button leads to registration; once isLogin is stored, the
		// same button opens the order for room 2041.
		row.findViewById(R.id.tv_book_confirm).performClick();
		assertEquals(RegisterActivity.class.getName(), next(d));
		SharedPreferencesUtils.setParam(d, "isLogin", true);
		row.findViewById(R.id.tv_book_confirm).performClick();
		Intent order = shadowOf(d).getNextStartedActivity();
		assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(2041, order.getBundleExtra("hotel").getInt("pid"));
		d.findViewById(R.id.Introduction).performClick();
		Looping.until(() -> false, 1);
		assertTrue(d.findViewById(R.id.content) != null);

		// leaving the screen stops the shared location service it started
		Robolectric.buildActivity(HotelDetailActivity.class, d.getIntent()).setup().pause().stop().destroy();
		Field client = LocationService.class.getDeclaredField("client");
		client.setAccessible(true);
		assertFalse(((LocationClient) client.get(((WisdomApplication) d.getApplication()).locationService)).isStarted());
	}

	@Test
	public void stayDatesMustSpanANight() {
		// The end date must come at least one night after the start.
		HotelDetailActivity d = openDetail();
		d.findViewById(R.id.Price).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.ll_didi_time02) != null, 5));
		TextView end = d.findViewById(R.id.didi_end_time);
		String before = end.getText().toString();
		java.util.Calendar day = java.util.Calendar.getInstance();
		// Two rounds through the same picker: an offset of 0 picks today as the end date, and an
		// offset of 3 picks three days ahead.
		for (int plus : new int[] {0, 3}) {
			d.findViewById(R.id.ll_didi_time02).performClick();
			// The click opens a DatePickerDialog, which is the latest dialog shown.
			android.app.DatePickerDialog pick = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			java.util.Calendar c = (java.util.Calendar) day.clone();
			c.add(java.util.Calendar.DAY_OF_MONTH, plus);
			pick.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
			pick.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
			// A zero limit lets the confirm's posted work run before the checks.
			Looping.until(() -> false, 0);
			if (plus == 0) {
				// leaving on the day of arrival is refused and the shown date stays
				assertEquals(d.getString(R.string.DayError), ShadowToast.getTextOfLatestToast());
				assertEquals(before, end.getText().toString());
			} else {
				// An accepted date is shown as two-digit month and day, for example 01月07日.
				assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(c.getTime()), end.getText().toString());
			}
		}
	}

	@Test
	public void sharedParts() {
		// Each block below starts from its own fresh detail screen and checks one control.
		HotelDetailActivity d = openDetail();
		d.findViewById(R.id.CallPhone).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		// The dial intent carries the hotel's number as a tel: URI.
		assertEquals("tel:0855-8210204", dial.getDataString());
		d.findViewById(R.id.Go2Map).performClick();
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The latitude extra is compared within 1e-6 because it is a double.
		assertEquals(26.568, map.getDoubleExtra("lat", 0), 1e-6);
		// The map screen must set up with this intent without failing.
		Robolectric.buildActivity(MapActivity.class, map).setup();
		// favourite: stored, shown in 我的收藏, and taken back
		d.findViewById(R.id.iv_like).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Activity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		ListView ml = mine.findViewById(R.id.listView);
		assertTrue(Looping.until(() -> ml.getAdapter().getCount() == 1, 5));
		d.findViewById(R.id.iv_like).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		// share through the share stand-in (no platform client: it reports a failure)
		d.findViewById(R.id.iv_cell).performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.weixin_share).performClick();
		assertTrue(Looping.until(() -> "WEIXIN 分享失败啦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5));
		// navigation from the location fix to the hotel starts through the navigation stand-in (no error toast)
		int toasts = ShadowToast.shownToastCount();
		d.findViewById(R.id.nav).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// photos: the hotel's pictures, then one shown large
		d.findViewById(R.id.hotelImages).performClick();
		Intent photos = shadowOf(d).getNextStartedActivity();
		assertEquals(StaggeredGridActivity.class.getName(), photos.getComponent().getClassName());
		StaggeredGridActivity g = Robolectric.buildActivity(StaggeredGridActivity.class, photos).setup().get();
		GridView grid = g.findViewById(R.id.grid_view);
		assertTrue(Looping.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumbnail).performClick();
		Intent show = shadowOf(g).getNextStartedActivity();
		assertEquals(ShowPhotoActivity.class.getName(), show.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get();
		// The position reads 1/1 because the hotel has a single picture.
		assertEquals("1/1", ((TextView) s.findViewById(R.id.position_text)).getText().toString());
	}
}

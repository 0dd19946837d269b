/*
 * Robolectric tests for screens fed by the shop API: city news, food, and an attraction ticket
 * with its place on the map. `rows` counts loaded data rows so the tests can wait for them.
 * `tapRow` clicks a row's info area and opens the detail screen it starts. `popup` reads the map
 * screen's place card by reflection, because the test has no other handle on it.
 */
package elmerel.guide.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.FindChinaDetail;
import elmerel.guide.Fragment.FindMyPoi;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.find.NearbyTest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class, before any activity is built.
		StubServer.start();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int rows(Activity a, int id) {
		ListView lv = a.findViewById(id);
		// Counts only data rows, with headers and footers taken off: 4 entries with one header and
		// one footer gives 2. It is 0 while no adapter is set, so polling before the load does not
		// throw.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	// taps a row's info area and opens the detail it starts (from a worker thread)
	static Activity tapRow(Activity a, int id, int row) {
		ListView lv = a.findViewById(id);
		// Gets the row view straight from the adapter, at the header offset, rather than from
		// laid-out children.
		lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv).findViewById(R.id.findcate_item_info).performClick();
		// A one-element array lets the lambda store the intent, because a local it captures must
		// stay effectively final.
		Intent[] next = new Intent[1];
		assertTrue(Looping.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10));
		// The queued intent opens FindChinaDetail whatever class it names.
		return Robolectric.buildActivity(FindChinaDetail.class, next[0]).setup().get();
	}

	@Test
	public void cityNewsAndFoodThroughTheShopApi() {
		Activity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		assertTrue(Looping.until(() -> rows(news, R.id.findcate_list) == 2, 10));
		Activity item = tapRow(news, R.id.findcate_list, 0);
		ListView lv = news.findViewById(R.id.findcate_list);
		assertEquals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.findcate_title)).getText(),
				text(item, R.id.tv_news_name));
		// A news item hides the shop section that food entries use.
		assertEquals(View.GONE, item.findViewById(R.id.layout_shop).getVisibility());

		Activity food = Robolectric.buildActivity(Find_NCActivity.class).setup().get();
		assertTrue(Looping.until(() -> rows(food, R.id.findcate_list) == 1, 10));
		Activity dish = tapRow(food, R.id.findcate_list, 0);
		assertEquals("南昌拌粉", text(dish, R.id.tv_news_name));
		assertEquals("¥7.0元", text(dish, R.id.price));
		// The rating must be 4.5, allowing 0.01 for float error.
		assertEquals(4.5f, ((RatingBar) dish.findViewById(R.id.score)).getRating(), 0.01);
		dish.findViewById(R.id.tv_phone).performClick();
		// The phone field starts a dial intent whose data is a tel: URI.
		assertEquals("tel:0791-86000001", shadowOf(dish).getNextStartedActivity().getDataString());
	}

	// the place card the map screen pops up
	static PopupWindow popup(Activity a) {
		try {
			// FindMyPoi's private field holds the card; it stays null until a tapped place opens
			// one.
			java.lang.reflect.Field f = FindMyPoi.class.getDeclaredField("pWindow2");
			f.setAccessible(true);
			return (PopupWindow) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void attractionTicketAndItsPlaceOnTheMap() {
		Activity twg = Robolectric.buildActivity(Find_TWGActivity.class, new Intent().putExtra("attraction", "滕王阁")).setup().get();
		assertTrue(Looping.until(() -> text(twg, R.id.tv_news_name).equals("滕王阁门票"), 10));
		assertEquals("¥50元", text(twg, R.id.price));
		assertEquals("江西省南昌市", text(twg, R.id.address_text));
		twg.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(twg).getNextStartedActivity();
		assertEquals("elmerel.guide.pay.TicketPayActivity", buy.getComponent().getClassName());
		assertTrue(buy.getSerializableExtra("pay") != null);
		twg.findViewById(R.id.layout_addr).performClick();
		Intent toMap = shadowOf(twg).getNextStartedActivity();
		Activity poi = Robolectric.buildActivity(FindMyPoi.class, toMap).setup().get();
		// The tap is repeated on each poll until the card exists, because the map may not answer
		// the first tap.
		assertTrue(Looping.until(() -> {
			NearbyTest.tapOn(poi, R.id.bmapView, new LatLng(28.6812, 115.8820));
			return popup(poi) != null;
		}, 10));
		PopupWindow w = popup(poi);
		assertEquals("江西省南昌市东湖区仿古街58号", ((TextView) w.getContentView().findViewById(R.id.poi_Address)).getText());
		assertEquals("滕王阁门票", ((TextView) w.getContentView().findViewById(R.id.poi_Name)).getText());

		// an attraction the shop has no group for
		Robolectric.buildActivity(Find_TWGActivity.class, new Intent().putExtra("attraction", "庐山")).setup();
		// An attraction with no shop group gives the no-data toast.
		assertTrue(Looping.until(() -> ShadowToast.showedToast("暂时没有数据"), 10));
	}
}

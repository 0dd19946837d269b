/*
 * Checks the specialty-goods screens against the stub server. The list is read in sales order and
 * in price order, and a row opens SpecialityDetailActivity_2. There, booking needs a login, then a
 * SKU dialog whose price follows the choice before the order screen starts. A second test covers
 * the older SpecialityDetailActivity, including its comment tab and an id the server does not
 * know.
 */
package elmerel.guide.book;

import static elmerel.guide.book.EnjoyBrowseTest.list;
import static elmerel.guide.book.HotelBrowseTest.next;
import static elmerel.guide.book.SightSpotBrowseTest.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

/** Specialty goods: list by sales or price → SpecialityDetailActivity_2, its SKU choice and the hand-off to the order. */
@RunWith(RobolectricTestRunner.class)
public class SpecialtyBrowseTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void listToDetailAndSkuChoice() {
		// the merged manifest of the Picasso AAR registers this provider on a device
		Robolectric.setupContentProvider(PicassoProvider.class, "elmerel.guide.com.squareup.picasso");
		// list, from EnjoyBrowseTest, is expected to give a list of four rows; the tab switch
		// below changes which item comes first.
		Activity a = Robolectric.buildActivity(BookingSpecialtyActivity.class).setup().get();
		ListView sales = list(a, 4);
		assertEquals("凯里红酸汤（500克）", name(sales, 0));
		a.findViewById(R.id.rb_distance).performClick();
		assertEquals("苗绣挂画", name(list(a, 4), 0));
		// Sales row 0 is item 402, and the detail screen is built with that intent.
		sales.getAdapter().getView(0, null, sales).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(402, i.getIntExtra("id", 0));

		Activity d = Robolectric.buildActivity(SpecialityDetailActivity_2.class, i).setup().get();
		TextView n = d.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> n.getText().toString().equals("凯里红酸汤（500克）"), 10));
		android.webkit.WebView memo = d.findViewById(R.id.content);
		// The description is loaded into a WebView, so the test waits for the last
		// loadDataWithBaseURL call and then searches its data.
		assertTrue(Looping.until(() -> shadowOf(memo).getLastLoadDataWithBaseURL() != null, 5));
		assertTrue(shadowOf(memo).getLastLoadDataWithBaseURL().data.contains("开袋后冷藏"));
		// As on the hotel screen, the first click while logged out goes to registration and a
		// stored isLogin lets the second click open the SKU dialog.
		d.findViewById(R.id.btn_goods_reserve).performClick();
		assertEquals(RegisterActivity.class.getName(), next(d));
		SharedPreferencesUtils.setParam(d, "isLogin", true);
		d.findViewById(R.id.btn_goods_reserve).performClick();
		AlertDialog sku = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView price = sku.findViewById(R.id.tv_dialog_goods_detail_price);
		// Before any choice the price shows the range from the cheapest to the dearest SKU;
		// picking the second cell shows that SKU's single price.
		assertEquals("￥25.0-120.0", price.getText().toString());
		GridView grid = sku.findViewById(R.id.gv_goods_detail);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_item_goods_detail).performClick();
		assertEquals("￥120", price.getText().toString());
		sku.findViewById(R.id.btn_goods_detail_ok).performClick();
		Intent order = shadowOf(d).getNextStartedActivity();
		assertEquals(SpecialityBookIntime.class.getName(), order.getComponent().getClassName());
	}

	@Test
	public void oldApiDetailCommentsAndUnknownGoods() {
		// The older detail screen reads the item id from the int extra "id".
		Activity d = Robolectric.buildActivity(SpecialityDetailActivity.class, new Intent().putExtra("id", 401)).setup().get();
		TextView n = d.findViewById(R.id.tv_name_hotel_detail);
		assertTrue(Looping.until(() -> n.getText().toString().equals("苗族手工银手镯"), 10));
		d.findViewById(R.id.Comment).performClick();
		assertTrue(Looping.until(() -> d.findViewById(R.id.tv_comment_num) != null, 5));
		assertEquals("共1条游友点评", ((TextView) d.findViewById(R.id.tv_comment_num)).getText().toString());
		// For id 999, which the server does not know, the screen finishes itself within the wait.
		Activity gone = Robolectric.buildActivity(SpecialityDetailActivity.class, new Intent().putExtra("id", 999)).setup().get();
		assertTrue(Looping.until(gone::isFinishing, 10));
	}
}

/*
 * Goes through the order list screen and the per-category order detail screens. A signed-out user
 * is asked to log in, and rows are found by their text. Paying, confirming receipt, commenting and
 * refunding are driven from the list or the detail. The helpers wait for each started screen,
 * build it from its intent's class and wait until its status text loads. A refund is submitted
 * twice to check that the second attempt for the same order fails.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.homepage.PayOnlineActivity;
import elmerel.guide.model.order.OrderEnjoy;
import elmerel.guide.model.order.OrderLodging;
import elmerel.guide.model.order.OrderSpecialLocalProduct;
import elmerel.guide.pay.MyOrderActivity;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.techan.RefundsActivity;
import stubserver.StubServer;

// the order screens pay through https hosts; the replacement server's TLS needs the JDK's own provider
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the order list row whose view id shows text (made by the list's adapter, as scrolling to it would)
	private static View row(ListView list, int id, String text) {
		// Asks the adapter for every position with no recycled view, so rows beyond the visible
		// area are found too. The first match wins, and null comes back when the adapter is unset
		// or nothing matches, which lets Looping.until poll it.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView d = v.findViewById(id);
			if (d != null && d.getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}

	private static Intent next(Activity a) {
		// Waits for a started screen and then takes it off the queue, so successive calls return
		// started screens in order.
		assertTrue(Looping.until(() -> shadowOf(a).peekNextStartedActivity() != null, 10));
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// The screen is built from the intent's own component class, so one helper serves every
		// detail type and c only casts the result. The helper returns once tv_status has text.
		T a = c.cast(Robolectric.buildActivity(classOf(i), i).setup().get());
		TextView s = a.findViewById(R.id.tv_status);
		assertTrue(Looping.until(() -> s.getText().length() > 0, 10));
		return a;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent i) {
		try {
			// A class that cannot be found becomes an AssertionError, so the test fails instead of
			// the method declaring a checked exception.
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void listPayAndOpenRoomOrder() {
		HotelBookingTest.login(false);
		// This first screen is built while signed out only to see the login prompt. A second
		// screen is built after signing in.
		Robolectric.buildActivity(MyOrderActivity.class).setup();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("请先登录"), 10));
		HotelBookingTest.login(true);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = a.findViewById(R.id.findcate_list);
		String room = "凯里清水江畔酒店 豪华大床房";
		assertTrue(Looping.until(() -> row(list, R.id.tv_myorder_description, room) != null, 10));
		row(list, R.id.tv_myorder_description, room).findViewById(R.id.layout_order).performClick();
		OrderLodging detail = open(OrderLodging.class, next(a));
		assertEquals("未支付", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
		detail.findViewById(R.id.btn_order_pay).performClick();
		// The web pay page's HTML carries the order number, which shows which order is being paid.
		assertTrue(next(detail).getStringExtra("html").contains("订单号：202612109003"));
	}

	@Test
	public void confirmReceiptThenRefund() {
		HotelBookingTest.login(true);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = a.findViewById(R.id.findcate_list);
		assertTrue(Looping.until(() -> row(list, R.id.tv_order_state, "已发货") != null, 10));
		row(list, R.id.tv_order_state, "已发货").findViewById(R.id.layout_order).performClick();
		OrderSpecialLocalProduct shipped = open(OrderSpecialLocalProduct.class, next(a));
		assertEquals("已发货", ((TextView) shipped.findViewById(R.id.tv_status)).getText().toString());
		// On a shipped order, the pay button confirms receipt. The status then becomes completed,
		// and the same button opens the comment screen with the product name.
		shipped.findViewById(R.id.btn_order_pay).performClick();
		assertTrue(Looping.until(() -> "已完成".equals(((TextView) shipped.findViewById(R.id.tv_status)).getText().toString()), 10));
		shipped.findViewById(R.id.btn_order_pay).performClick();
		Intent comment = next(shipped);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("苗族手工银手镯", comment.getStringExtra("name"));
		// The cancel button on this order opens the refund screen.
		shipped.findViewById(R.id.btn_order_cancel).performClick();
		Intent refund = next(shipped);
		assertEquals(RefundsActivity.class.getName(), refund.getComponent().getClassName());

		RefundsActivity r = Robolectric.buildActivity(RefundsActivity.class, refund).setup().get();
		// An empty reason shows a popup window instead of submitting.
		r.findViewById(R.id.btn_refunds_commit).performClick();
		assertTrue(((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_prompt_text)).getText().toString().equals("请填写退货原因"));
		((EditText) r.findViewById(R.id.et_refunds_content)).setText("尺寸不合适");
		r.findViewById(R.id.btn_refunds_commit).performClick();
		assertTrue(Looping.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "退货申请提交成功！\n请等待确认..."
				.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_prompt_refunds)).getText()
						.toString()), 10));
		// a second refund of the same order is refused
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm_refunds).performClick();
		// Confirming the success dialog closes the refund screen. The same intent then builds a
		// fresh refund screen for the second attempt.
		assertTrue(r.isFinishing());
		RefundsActivity again = Robolectric.buildActivity(RefundsActivity.class, refund).setup().get();
		((EditText) again.findViewById(R.id.et_refunds_content)).setText("尺寸不合适");
		again.findViewById(R.id.btn_refunds_commit).performClick();
		assertTrue(Looping.until(() -> "退货申请提交失败！\n请重新提交".equals(((TextView) ShadowAlertDialog
				.getLatestAlertDialog().findViewById(R.id.tv_prompt_refunds)).getText().toString()), 10));
	}

	@Test
	public void eachCategoryPaysFromListAndDetail() {
		HotelBookingTest.login(true);
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = a.findViewById(R.id.findcate_list);
		String[][] orders = {{"凯里出发 西江千户苗寨、镇远古城三日游", "202612109004"}, {"西江千户苗寨 成人票", "202612109005"},
				{"苗家酸汤鱼双人套餐", "202612109006"}, {"雷山银球茶（100克）", "202612109007"}};
		// Only the last of the four rows is waited for. The loop then looks the others up
		// directly, and a missing one would fail with a null pointer.
		assertTrue(Looping.until(() -> row(list, R.id.tv_myorder_description, orders[3][0]) != null, 10));
		for (String[] o : orders) {
			// Each order is paid twice, from its list row and from its detail screen, and both pay
			// pages must carry that order's number.
			row(list, R.id.tv_myorder_description, o[0]).findViewById(R.id.btn_order_pay).performClick();
			assertTrue(o[0], next(a).getStringExtra("html").contains("订单号：" + o[1]));
			row(list, R.id.tv_myorder_description, o[0]).findViewById(R.id.layout_order).performClick();
			// Activity.class is passed because each category opens a different detail class.
			Activity detail = open(Activity.class, next(a));
			assertEquals(o[0], "未支付", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
			detail.findViewById(R.id.btn_order_pay).performClick();
			assertTrue(o[0], next(detail).getStringExtra("html").contains("订单号：" + o[1]));
		}
		// the show-order screen (OrderEnjoy, opened by order number) pays through the pay screen
		OrderEnjoy enjoy = open(OrderEnjoy.class, new Intent(a, OrderEnjoy.class).putExtra("openId", "13800000001")
				.putExtra("sn", "202612109005"));
		// Unlike the details opened from the list, this screen reads awaiting payment, and its pay
		// button starts PayOnlineActivity rather than a page with HTML.
		assertEquals("等待付款", ((TextView) enjoy.findViewById(R.id.tv_status)).getText().toString());
		enjoy.findViewById(R.id.btn_order_pay).performClick();
		assertEquals(PayOnlineActivity.class.getName(), next(enjoy).getComponent().getClassName());
	}
}

/*
 * Fills a restaurant's dish cart through the menu, edits it in the cart screen, and checks out to
 * the order form and the payment page, all against the stub server. The first test orders and then
 * clears the cart with a confirmed dialog. The second test fills a cart under another phone
 * number, cancels the clear, and still reaches checkout. Each cart screen is reopened with the
 * menu's own intent, so its contents come from what was stored earlier, not from screen state.
 * find and text are the lookups all steps use.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.FoodOrderActivity;
import elmerel.guide.Fragment.Didi.ShoppingCartActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.webview.PayWebViewActivity;
import stubserver.StubServer;

// the order and pay calls go to https://www.shop.example; the replacement server's TLS needs the JDK's own provider
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class DishCartTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the first view under root that shows text
	private static View find(View root, String text) {
		// findViewsWithText matches views whose text contains the string, ignoring case, in layout
		// order; so a short string such as "3" matches any view whose text contains that digit.
		ArrayList<View> out = new ArrayList<>();
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.isEmpty() ? null : out.get(0);
	}

	private static String text(android.app.Activity a, int id) {
		// Reads the text of the TextView with the given id.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "h1000dp") // the menu lays out both dishes
	public void orderDishesEditCartAndCheckOut() {
		// Logging in gives the cart an owner, so it can be read and written.
		HotelBookingTest.login(true);
		// as the farm-stay list (F_FarmStay) opens the menu of a restaurant
		BookFoodActivity menu = Robolectric.buildActivity(BookFoodActivity.class, new Intent().putExtra("actId", 1)
				.putExtra("FoodsId", 302)).setup().get();
		// Each dish's add button is found through the parent of the view showing the dish's name.
		ListView dishes = menu.findViewById(R.id.pinnedListView);
		// the cart's loading dialog holds the menu until the cart is read
		assertTrue(Looping.until(() -> find(dishes, "苗家米酒") != null && !ShadowAlertDialog.getLatestDialog().isShowing(), 10));
		((View) find(dishes, "苗家酸汤鱼").getParent()).findViewById(R.id.cart_under_shape).performClick();
		// Each add waits for the count to change before the next, because adds complete
		// asynchronously.
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("1"), 10));
		View wine = (View) find(dishes, "苗家米酒").getParent();
		wine.findViewById(R.id.cart_under_shape).performClick();
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("2"), 10));
		wine.findViewById(R.id.cart_under_shape).performClick();
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("3"), 10));
		// Fish plus two wines cost 128.00; since three wines later cost 60.0, each wine is 20,
		// which leaves 88 for the fish.
		assertEquals("¥128.00", text(menu, R.id.price));
		menu.findViewById(R.id.btn_food_check).performClick();
		Intent toCart = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), toCart.getComponent().getClassName());

		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, toCart).setup().get();
		ViewGroup lines = cart.findViewById(R.id.lv_list);
		assertTrue(Looping.until(() -> lines.getChildCount() == 2, 10));
		// The test does not fix the cart's row order, so w is the wine's row and 1 - w the fish's.
		int w = find(lines.getChildAt(0), "苗家米酒") != null ? 0 : 1;
		// The plus button raises the wine from 2 to 3.
		find(lines.getChildAt(w), "+").performClick();
		assertTrue(Looping.until(() -> find(lines, "3") != null, 10));
		// the fish is taken out again: the checkout counts the wine alone
		TextView count = cart.findViewById(R.id.tv_pay_food_num);
		find(lines.getChildAt(1 - w), "删除").performClick();
		// After the fish is deleted, the checkout counts only the three wines.
		assertTrue(Looping.until(() -> count.getText().toString().startsWith("3 "), 10));
		cart.findViewById(R.id.btn_food_check).performClick();
		Intent toOrder = shadowOf(cart).getNextStartedActivity();
		assertEquals(FoodOrderActivity.class.getName(), toOrder.getComponent().getClassName());

		// the order form: the restaurant, the dishes' count and total, a date from its picker
		FoodOrderActivity order = Robolectric.buildActivity(FoodOrderActivity.class, toOrder).setup().get();
		// The form shows the restaurant's name and the three wines, 3 × 20 = 60.0.
		assertEquals("西江苗寨长桌宴农家乐", text(order, R.id.commercialTenantName));
		assertEquals("3", text(order, R.id.foods_quantity));
		assertEquals("￥60.0", text(order, R.id.amount));
		order.findViewById(R.id.tv_date_time).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the picker's default fills in a date and time in yyyy-MM-dd HH:mm form.
		assertTrue(Looping.until(() -> text(order, R.id.tv_date_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"), 5));
		((EditText) order.findViewById(R.id.customers)).setText("赵六");
		((EditText) order.findViewById(R.id.phoneNumber)).setText("13800000001");
		// Lets the typed name and phone settle before booking.
		Looping.until(() -> false, 1);
		order.findViewById(R.id.btn_book_seats).performClick();
		// The payment page opens only after the server accepts the order.
		assertTrue(Looping.until(() -> shadowOf(order).peekNextStartedActivity() != null, 10));
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), pay.getComponent().getClassName());
		// the order costs the cart's dishes, as the form showed
		assertTrue(pay.getStringExtra("html"), pay.getStringExtra("html").contains("应付金额：¥60.0"));

		// A fresh cart screen with the same intent still lists the wine at 3 after the order;
		// clearing it with a confirmed dialog leaves no rows.
		cart = Robolectric.buildActivity(ShoppingCartActivity.class, toCart).setup().get();
		ViewGroup again = cart.findViewById(R.id.lv_list);
		assertTrue(Looping.until(() -> find(again, "3") != null, 10));
		cart.findViewById(R.id.tv_cell).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Looping.until(() -> again.getChildCount() == 0, 10));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void cancellingTheClearKeepsTheCartForCheckout() {
		// The cart is keyed to the stored phone number, which the next line changes.
		HotelBookingTest.login(true);
		// a cart of its own, apart from the one the test above fills and clears
		SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "phone", "13800000077");
		BookFoodActivity menu = Robolectric.buildActivity(BookFoodActivity.class, new Intent().putExtra("actId", 1)
				.putExtra("FoodsId", 302)).setup().get();
		ListView dishes = menu.findViewById(R.id.pinnedListView);
		// Same readiness condition as above: the dish is shown and the loading dialog is closed.
		assertTrue(Looping.until(() -> find(dishes, "苗家酸汤鱼") != null && !ShadowAlertDialog.getLatestDialog().isShowing(), 10));
		((View) find(dishes, "苗家酸汤鱼").getParent()).findViewById(R.id.cart_under_shape).performClick();
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("1"), 10));
		menu.findViewById(R.id.btn_food_check).performClick();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ViewGroup lines = cart.findViewById(R.id.lv_list);
		// Exactly one line, the fish, is in this cart.
		assertTrue(Looping.until(() -> lines.getChildCount() == 1, 10));
		// clear, then cancel: the dish stays and goes on to the order form
		cart.findViewById(R.id.tv_cell).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// After the cancelled clear, checkout must still start the order form.
		cart.findViewById(R.id.btn_food_check).performClick();
		Intent toOrder = shadowOf(cart).getNextStartedActivity();
		// Comparing against null when nothing was started makes the assertion fail with a message
		// instead of a NullPointerException.
		assertEquals(FoodOrderActivity.class.getName(), toOrder == null ? null : toOrder.getComponent().getClassName());
	}
}

package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import elmerel.guide.Fragment.Didi.BookFoodActivity;
import elmerel.guide.Fragment.Didi.FoodOrderActivity;
import elmerel.guide.Fragment.Didi.ShoppingCartActivity;
import elmerel.guide.Looping;
import elmerel.guide.R;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DishCartTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the first view under root that shows text
	private static View find(View root, String text) {
		ArrayList<View> out = new ArrayList<>();
		root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		return out.isEmpty() ? null : out.get(0);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void orderDishesEditCartAndCheckOut() {
		HotelBookingTest.login(true);
		// as the farm-stay list (F_FarmStay) opens the menu of a restaurant
		BookFoodActivity menu = Robolectric.buildActivity(BookFoodActivity.class, new Intent().putExtra("actId", 1)
				.putExtra("FoodsId", 305)).setup().get();
		ListView dishes = menu.findViewById(R.id.pinnedListView);
		assertTrue(Looping.until(() -> find(dishes, "安福火腿") != null, 10));
		View ham = (View) find(dishes, "安福火腿").getParent();
		ham.findViewById(R.id.cart_under_shape).performClick();
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("1"), 10));
		ham.findViewById(R.id.cart_under_shape).performClick();
		assertTrue(Looping.until(() -> text(menu, R.id.quantity).equals("2"), 10));
		assertEquals("¥116.00", text(menu, R.id.price));
		menu.findViewById(R.id.btn_food_check).performClick();
		Intent toCart = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShoppingCartActivity.class.getName(), toCart.getComponent().getClassName());

		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, toCart).setup().get();
		ViewGroup lines = cart.findViewById(R.id.lv_list);
		assertTrue(Looping.until(() -> lines.getChildCount() == 1, 10));
		find(lines.getChildAt(0), "+").performClick();
		assertTrue(Looping.until(() -> find(lines, "3") != null, 10));
		cart.findViewById(R.id.btn_food_check).performClick();
		assertEquals(FoodOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent()
				.getClassName());

		cart = Robolectric.buildActivity(ShoppingCartActivity.class, toCart).setup().get();
		ViewGroup again = cart.findViewById(R.id.lv_list);
		assertTrue(Looping.until(() -> find(again, "3") != null, 10));
		cart.findViewById(R.id.tv_cell).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Looping.until(() -> again.getChildCount() == 0, 10));
	}
}

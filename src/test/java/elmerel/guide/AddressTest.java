/*
 * Runs the address list and add/edit screens end to end against the stub server. A new user adds
 * two addresses with the province and city wheels, sets a default, edits one and deletes one. A
 * second test checks the form's field rules and a save with nobody logged in. rows waits until a
 * fresh server reply with the wanted count is shown, form waits until the wheels have data, and
 * fill types the five fields the form checks.
 */
package elmerel.guide;

import static elmerel.guide.AccountTest.newUser;
import static elmerel.guide.AccountTest.next;
import static elmerel.guide.AccountTest.toast;
import static elmerel.guide.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elmerel.guide.Fragment.FindChina;
import elmerel.guide.bean.AddressListResponse;
import elmerel.guide.my.GetAddressActivity;
import elmerel.guide.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StubServer;

/** Receiver addresses: the list, adding and editing with the province and city wheels, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	@BeforeClass
	public static void server() throws IOException {
		StubServer.start();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// the list after the server's reply has been shown; the screen reloads it on resume
	private static ListView rows(ActivityController<GetAddressActivity> c, int count) {
		ListView lv = c.get().findViewById(R.id.lv_address);
		// Each load installs a new adapter, so comparing with the old one separates a fresh reply
		// from the list already shown.
		Object old = lv.getAdapter();
		if (old != null) {
			// The screen reloads on resume, so pausing and resuming asks the server again. The
			// first call instead waits for the load started by setup.
			c.pause().resume();
		}
		// Also waits for the child views, because callers read the rows through getChildAt.
		assertTrue(Looping.until(() -> lv.getAdapter() != old && lv.getAdapter().getCount() == count
				&& lv.getChildCount() == count, 10));
		return lv;
	}

	// opens the add/edit screen and waits for the wheels to show the first city of the first province
	private static FindChina form(Intent i) {
		FindChina f = Robolectric.buildActivity(FindChina.class, i).setup().get();
		// The city line starts with the province name only once the data has loaded.
		assertTrue(Looping.until(() -> text(f.getWindow().getDecorView(), R.id.tv_addr_city).startsWith("贵州省"), 10));
		return f;
	}

	private static void fill(Activity f, String name, String tel, String zip, String street, String detail) {
		type(f, R.id.et_addr_name, name);
		type(f, R.id.et_addr_tel, tel);
		type(f, R.id.et_addr_code, zip);
		type(f, R.id.et_addr_mall, street);
		type(f, R.id.et_addr_detail, detail);
	}

	@Test
	public void addEditDefaultAndDelete() {
		newUser("13900000041", "abc12345");
		KaiLiMainActivity k = Robolectric.buildActivity(KaiLiMainActivity.class).setup().get();
		k.MyClick(null);
		Looping.until(() -> k.findViewById(R.id.miv_address) != null, 5);
		k.findViewById(R.id.miv_address).performClick();
		ActivityController<GetAddressActivity> c = Robolectric.buildActivity(GetAddressActivity.class, next(k)).setup();
		GetAddressActivity list = c.get();
		// A new user starts with no addresses.
		rows(c, 0);

		list.findViewById(R.id.tv_cell).performClick();
		FindChina f = form(next(list));
		f.findViewById(R.id.tv_addr_city).performClick();
		assertTrue(f.findViewById(R.id.ll_province).isShown());
		((WheelView) f.findViewById(R.id.id_city)).setCurrentItem(2);
		assertEquals("贵州省黔东南州", text(f.getWindow().getDecorView(), R.id.tv_addr_city));
		fill(f, "李四", "13900000041", "556000", "北京东路", "8号");
		f.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(toast("添加地址成功"));
		assertTrue(f.isFinishing());

		list.findViewById(R.id.tv_cell).performClick();
		FindChina f2 = form(next(list));
		fill(f2, "王五", "13900000042", "550000", "中华路", "1号");
		f2.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(toast("添加地址成功"));

		// Both addresses are listed, in the order they were added.
		ListView lv = rows(c, 2);
		assertEquals("李四", text(lv.getChildAt(0), R.id.tv_addr_name));
		assertEquals("贵州省黔东南州,北京东路,8号", text(lv.getChildAt(0), R.id.tv_addr_default));
		assertEquals("贵州省贵阳市,中华路,1号", text(lv.getChildAt(1), R.id.tv_addr_default));

		// the second one becomes the default
		lv.getChildAt(1).findViewById(R.id.setDefaultAddr).performClick();
		assertTrue(toast("设置成功"));
		lv = rows(c, 2);
		// The items are the server's receiver beans, so the default flag is read from the data
		// rather than from the row view.
		AddressListResponse.DatasBean.ReceiverBean second = (AddressListResponse.DatasBean.ReceiverBean) lv.getAdapter().getItem(1);
		assertTrue(second.isIsDefault());
		assertTrue(!((AddressListResponse.DatasBean.ReceiverBean) lv.getAdapter().getItem(0)).isIsDefault());

		// edit the first: the form comes filled in from the server
		lv.getChildAt(0).findViewById(R.id.tv_addr_edit).performClick();
		FindChina e = form(next(list));
		// The form fills in after the server's reply, so the wait is for the name to appear.
		Looping.until(() -> text(e.getWindow().getDecorView(), R.id.et_addr_name).equals("李四"), 10);
		assertEquals("北京东路", text(e.getWindow().getDecorView(), R.id.et_addr_mall));
		// the city list, when it comes after the address, shows its first city: pick the city again
		WheelView city = e.findViewById(R.id.id_city);
		// Waits for the city wheel to have rows before moving it.
		assertTrue(Looping.until(() -> city.getChildCount() > 0, 10));
		city.setCurrentItem(2);
		type(e, R.id.et_addr_detail, "18号");
		e.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(toast("编辑地址成功"));

		// delete the second
		lv = rows(c, 2);
		// The edited address keeps its place, and only its detail changes.
		assertEquals("贵州省黔东南州,北京东路,18号", text(lv.getChildAt(0), R.id.tv_addr_default));
		lv.getChildAt(1).findViewById(R.id.tv_addr_cancel).performClick();
		assertTrue(toast("删除成功"));
		// One row remains, and it is the first address.
		assertEquals("李四", text(rows(c, 1).getChildAt(0), R.id.tv_addr_name));
	}

	@Test
	public void formRulesAndNoUser() {
		GetAddressActivity list = Robolectric.buildActivity(GetAddressActivity.class).setup().get();
		TextView empty = list.findViewById(R.id.tv_empty);
		// With no user logged in, the list shows its empty text.
		assertTrue(Looping.until(() -> "暂无数据".equals(empty.getText().toString()), 10));

		// An Intent with no extras opens the form for adding.
		FindChina f = form(new Intent());
		f.findViewById(R.id.rl_addr_save).performClick();
		// Each save is stopped by the first bad field. Correcting a field moves the toast on to
		// the next one: name, then phone, then postcode.
		assertTrue(ShadowToast.showedToast("名字不能为空"));
		fill(f, "李四", "1390000", "556000", "北京东路", "8号");
		f.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(ShadowToast.showedToast(f.getString(R.string.NotPhone)));
		fill(f, "李四", "13900000041", "5560", "北京东路", "8号");
		f.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(ShadowToast.showedToast(f.getString(R.string.NotPostalcode)));
		// nobody logged in: the server keeps no address
		fill(f, "李四", "13900000041", "556000", "北京东路", "8号");
		f.findViewById(R.id.rl_addr_save).performClick();
		assertTrue(toast("数据出错"));
	}
}

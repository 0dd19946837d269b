/*
 * Robolectric tests covering the push-message receiver, the stored-message screens, the
 * location-upload switch and the UploadMyLocation service, all against a stub server. A push is
 * simulated by broadcasting the push service's message action to the application and draining the
 * main looper. That lets the receiver store the message through MyDatabaseDao before any screen
 * reads it. The upload tests turn the switch on SettingActivity on and off, check whether
 * LoadingActivity starts the service, and read what reached the server through
 * BeaconPushRoutes.uploads, keyed by phone number.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.location.LocationClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.loading.LoadingActivity;
import elmerel.guide.model.order.OrderLodging;
import elmerel.guide.my.InformationActivity;
import elmerel.guide.my.MyActivity;
import elmerel.guide.my.SettingActivity;
import elmerel.guide.service.UploadMyLocation;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.BeaconPushRoutes;
import stubserver.StubServer;

/** Push messages kept and shown from their notification; the push switch, the channel binding and the location upload. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUploadTest {
	/**
	 * A position-type push for goods 8 of type sight. It is pushed twice, and the near list must
	 * still show only one row.
	 */
	private static final String POSITION = "{\"pushMessage\":{\"msgType\":\"position\",\"goodsId\":\"8\",\"productName\":\"西江千户苗寨\","
			+ "\"productType\":\"sight\",\"productDesc\":\"距您1.2公里\"}}";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	// the push service's broadcast of a message to the app
	private static void push(String message) {
		// sendBroadcast only queues delivery, so the main looper is idled to run the receiver
		// before push() returns.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra("message", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessagesAreKeptAndTheNotificationShowsThem() {
		Application app = RuntimeEnvironment.getApplication();
		// Both message tables are emptied so the row counts below start from zero.
		MyDatabaseDao.getInstance(app).deleteAllOrderRemind();
		MyDatabaseDao.getInstance(app).deleteAllBaiduPushMsg();
		push("{\"pushMessage\":{\"msgType\":\"order\",\"userId\":\"13800000001\",\"goodsId\":\"31\",\"orderId\":\"SN1001\","
				+ "\"productName\":\"凯里国际大酒店\",\"productType\":\"hotel\",\"timeStart\":\"2026-12-20\",\"roomType\":\"豪华大床房\"}}");
		push(POSITION);
		push(POSITION);
		// This message lacks the pushMessage wrapper and must add no row to either list.
		push("{\"msgType\":\"order\"}");
		// The notification-click broadcast with an order-reminder title must open
		// InformationActivity.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICK).putExtra("title", "订单提醒"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(InformationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// 我的 → 消息
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// The my_login row opens the message screen, and its intent is reused to build that
		// screen.
		my.findViewById(R.id.my_login).performClick();
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
		ListView orders = (ListView) info.findViewById(R.id.lv_album);
		ListView near = (ListView) info.findViewById(R.id.lv_near);
		// The malformed push and the repeated position push account for these counts: one order
		// row and one near row.
		assertEquals(1, orders.getAdapter().getCount());
		assertEquals(1, near.getAdapter().getCount());
		View row = orders.getChildAt(0);
		assertEquals("凯里国际大酒店", ((TextView) row.findViewById(R.id.HotelName)).getText().toString());
		assertEquals("豪华大床房", ((TextView) row.findViewById(R.id.RoomType)).getText().toString());
		assertEquals("2026-12-20", ((TextView) row.findViewById(R.id.CheckInTime)).getText().toString());
		assertEquals("西江千户苗寨", ((TextView) near.getChildAt(0).findViewById(R.id.MesTitle)).getText().toString());
		near.getChildAt(0).findViewById(R.id.rl_hotel_item).performClick();
		Intent spot = shadowOf(info).getNextStartedActivity();
		assertEquals(SightSpotDetailActivity.class.getName(), spot.getComponent().getClassName());
		// The goodsId arrives as the string "8" and is passed on as the int extra SpotId.
		assertEquals(8, spot.getIntExtra("SpotId", 0));
		// Opening the near row leaves no unread push messages in the database.
		assertTrue(MyDatabaseDao.getInstance(app).QueryAllDotReadBaiduPushMsg().isEmpty());
		row.findViewById(R.id.ShowDetail).performClick();
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(OrderLodging.class.getName(), detail.getComponent().getClassName());
		// The order id from the push is passed as the "sn" extra.
		assertEquals("SN1001", detail.getStringExtra("sn"));
		new PushReceiver().onUnbind(app, 0, "req");
		// onUnbind must leave channelId stored as an empty string. The default "x" makes a missing
		// key fail this assertion.
		assertEquals("", SharedPreferencesUtils.getParam(app, "channelId", "x"));
	}

	@Test
	public void switchOnStartsUploadAtNextLaunchAndPositionsReachServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The upload needs a phone number stored for the account.
		SharedPreferencesUtils.setParam(app, "phone", "13800000001");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox on = (CheckBox) setting.findViewById(R.id.switchButton);
		assertFalse(on.isChecked());
		on.performClick();
		// Turning the switch on starts UploadMyLocation at once.
		Intent start = shadowOf(setting).getNextStartedService();
		assertEquals(UploadMyLocation.class.getName(), start.getComponent().getClassName());
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Advancing looper time by 3 seconds runs LoadingActivity's delayed step, which starts the
		// service again because the switch is stored as on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(UploadMyLocation.class.getName(), shadowOf(loading).getNextStartedService().getComponent().getClassName());
		int before = BeaconPushRoutes.uploads("13800000001").size();
		// The service is started with the same intent the switch sent.
		UploadMyLocation service = Robolectric.buildService(UploadMyLocation.class, start).create().startCommand(0, 1).get();
		// Each poll advances looper time by 60 seconds so the service's timed upload can run,
		// until a new entry appears for this phone.
		assertTrue(Looping.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			return BeaconPushRoutes.uploads("13800000001").size() > before;
		}, 15));
		// The entry is stored as two comma-separated coordinates taken from the stub location.
		assertEquals("107.9882,26.5726", BeaconPushRoutes.uploads("13800000001").get(before));
		// Reflection reads the private mLocationClient field so the test can check whether it is
		// running.
		Field client = UploadMyLocation.class.getDeclaredField("mLocationClient");
		client.setAccessible(true);
		for (String open : new String[] {"Close", "Open"}) {
			// A "Close" broadcast stops the location client and an "Open" broadcast starts it
			// again.
			app.sendBroadcast(new Intent(Constants.UpLocationReceiver).putExtra("isOpen", open));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(open.equals("Open"), ((LocationClient) client.get(service)).isStarted());
		}
		// The second click turns the switch off, stores false under its preference key and stops
		// the service.
		on.performClick();
		assertEquals(false, SharedPreferencesUtils.getParam(app, "SettingActivity_switchButtonStatus", true));
		assertEquals(UploadMyLocation.class.getName(), shadowOf(setting).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void noUploadWithoutChannelOrForAnUnknownPhone() {
		Application app = RuntimeEnvironment.getApplication();
		// The switch is stored as on, but no push channel has been bound yet.
		SharedPreferencesUtils.setParam(app, "SettingActivity_switchButtonStatus", true);
		SharedPreferencesUtils.setParam(app, "phone", "13800000001");
		Robolectric.buildService(UploadMyLocation.class).create().startCommand(0, 1);
		// Starting the service without a channel turns the stored switch off.
		assertEquals(false, SharedPreferencesUtils.getParam(app, "SettingActivity_switchButtonStatus", true));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Because the switch is now off, LoadingActivity starts no service.
		assertEquals(null, shadowOf(loading).getNextStartedService());
		// The server does not know this phone number, even after a channel is bound for it.
		SharedPreferencesUtils.setParam(app, "phone", "13900000000");
		new PushReceiver().onBind(app, 0, "app", "user", "chan-3", "req");
		Robolectric.buildService(UploadMyLocation.class).create().startCommand(0, 1);
		// The condition never becomes true, so this runs for the full limit of 3, advancing looper
		// time by 60 seconds on each pass so any timed upload could run.
		Looping.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
			return false;
		}, 3);
		assertTrue(BeaconPushRoutes.uploads("13900000000").isEmpty());
	}
}

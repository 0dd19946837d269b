package elmerel.guide.tmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elmerel.guide.Looping;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmp {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static void dump(View v, String ind, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(ind).append(((TextView) v).getText().toString().replace("\n"," ")).append("\n");
		if (v instanceof AdapterView) sb.append(ind).append("[list ").append(((AdapterView) v).getAdapter() == null ? "null" : ((AdapterView) v).getAdapter().getCount()).append("]\n");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind, sb);
	}

	void run(String cls, Object... kv) {
		System.out.println("######## " + cls);
		try {
			Intent in = new Intent(RuntimeEnvironment.getApplication(), Class.forName("elmerel.guide." + cls));
			for (int i = 0; i < kv.length; i += 2) {
				Object v = kv[i + 1];
				if (v instanceof Integer) in.putExtra((String) kv[i], (Integer) v);
				else if (v instanceof Bundle) in.putExtra((String) kv[i], (Bundle) v);
				else in.putExtra((String) kv[i], (String) v);
			}
			Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName("elmerel.guide." + cls), in).setup().get();
			Looping.until(() -> false, 3);
			StringBuilder sb = new StringBuilder();
			dump(a.getWindow().getDecorView(), "  ", sb);
			System.out.println(sb.length() > 1500 ? sb.substring(0, 1500) : sb);
		} catch (Throwable t) {
			System.out.println("FAIL " + cls + ": " + t);
			StackTraceElement[] st = t.getStackTrace();
			for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("   " + st[i]);
			if (t.getCause() != null) System.out.println("  cause " + t.getCause());
		}
	}

	@Test
	public void smoke() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "elmerel.guide.com.squareup.picasso");
		String[] only = System.getProperty("smoke", "").split(",");
		Object[][] all = {
			{"book.BookingFineFoodActivity", "title", "美食"},
			{"book.BookingFarmActivity"},
			{"Fragment.Didi.FoodDetailActivity", "FoodsId", 301, "phone", "0855"},
			{"book.SightSpotTicketActivity"},
			{"book.SightSpotDetailActivity", "SpotId", 101, "phone", "0855"},
			{"book.BookingEnjoyActivity"},
			{"book.EnjoyDetailActivity", "id", 601},
			{"book.BookAmusementActivity"},
			{"book.PlayDetailActivity"},
			{"book.BookingSpecialtyActivity"},
			{"book.SpecialityDetailActivity_2", "id", 401},
			{"book.TravelRouteActivity"},
			{"book.TravelRouteDetailActivity", "TravelRouteId", 501},
			{"book.TravelCustomActivity"},
			{"book.RentalForCar", "type", "租车"},
			{"book.RentalForCar", "type", "包车"},
			{"book.BookingCiceroneActivity"},
			{"book.CiceroneDetailActivity", "CiceroneId", 701},
			{"book.TravelAgencyDetail", "id", 801},
			{"book.MyCollectionActivity"},
		};
		for (Object[] e : all) {
			if (!only[0].isEmpty() && !java.util.Arrays.asList(only).contains(((String) e[0]).replaceAll(".*\\.", ""))) continue;
			Object[] kv = java.util.Arrays.copyOfRange(e, 1, e.length);
			run((String) e[0], kv);
		}
	}
}

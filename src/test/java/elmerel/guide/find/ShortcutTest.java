/*
 * Checks the shortcut grid and two search screens without starting a server. Each cell of Shortcut
 * starts a page, which is built from the started intent and checked by its title, row count or
 * visible section. Destination keeps recent searches across new instances until they are cleared.
 * Travels lists travel notes.
 */
package elmerel.guide.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elmerel.guide.Looping;
import elmerel.guide.R;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
	/**
	 * Builds whatever class the click starts, as InquiryTest.open does; a class that cannot be
	 * loaded fails the test.
	 */
	static Activity open(Activity from, int cell) {
		from.findViewById(cell).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static int rows(Activity a, int list) {
		ListView lv = a.findViewById(list);
		// The adapter counts header and footer views too, so they are subtracted; a list with one
		// header and four notes gives 5 − 1 − 0 = 4.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Depth-first search: a TextView with exactly this text matches, and a ViewGroup matches if
	 * any child does; the loop condition ends at once for views that are not groups.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void shortcutCellsOpenTheirPages() {
		Activity s = Robolectric.buildActivity(Shortcut.class).setup().get();
		Activity ls = open(s, R.id.ll_sc01);
		assertEquals("选路线", title(ls));
		assertEquals(4, rows(ls, R.id.ls_list));
		assertEquals("选导游", title(open(s, R.id.ll_sc02)));
		Activity tc = open(s, R.id.ll_sc03);
		// The update button moves the pager to page 2.
		tc.findViewById(R.id.rb_tc_update).performClick();
		assertEquals(2, ((ViewPager) tc.findViewById(R.id.tc_viewpager)).getCurrentItem());
		assertEquals("订车", title(open(s, R.id.ll_sc04)));
		assertEquals(4, rows(open(s, R.id.ll_sc10), R.id.ls_list));

		Activity advice = open(s, R.id.ll_sc07);
		assertEquals("提建议赢取优惠券", title(advice));
		assertEquals(View.VISIBLE, advice.findViewById(R.id.ll_advice).getVisibility());
		advice.findViewById(R.id.tv_phone1).performClick();
		// The phone text starts ACTION_DIAL with a tel: URI instead of placing the call.
		Intent dial = shadowOf(advice).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:00000000001", dial.getDataString());
		Activity complaint = open(s, R.id.ll_sc11);
		assertEquals("投诉", title(complaint));
		// On the complaint page the advice section is hidden, unlike on the suggestion page above.
		assertEquals(View.GONE, complaint.findViewById(R.id.ll_advice).getVisibility());
	}

	@Test
	public void destinationKeepsRecentSearchesUntilCleared() {
		Activity d = Robolectric.buildActivity(Destination.class).setup().get();
		assertEquals(6, ((android.widget.AdapterView<?>) d.findViewById(R.id.gv_des)).getAdapter().getCount());
		assertEquals(View.GONE, d.findViewById(R.id.ll_des).getVisibility());
		EditText et = d.findViewById(R.id.et_des);
		// The same term is searched twice; the recent list is only checked for containing it, not
		// for how many times.
		et.setText("婺源");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		et.setText("婺源");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

		// A fresh instance shows the recent section, so the searches were stored beyond the first
		// activity.
		Activity again = Robolectric.buildActivity(Destination.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_des).getVisibility());
		assertTrue(shows(again.findViewById(R.id.tagview_recent), "婺源"));
		// Clearing hides the section at once, and a new instance confirms the stored list is gone
		// too.
		again.findViewById(R.id.tv_clear).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.ll_des).getVisibility());
		Activity cleared = Robolectric.buildActivity(Destination.class).setup().get();
		assertEquals(View.GONE, cleared.findViewById(R.id.ll_des).getVisibility());
	}

	@Test
	public void travelNotesAreListed() {
		Activity t = Robolectric.buildActivity(Travels.class).setup().get();
		// A condition that never holds waits with a limit of 1 so the notes load first.
		Looping.until(() -> false, 1);
		assertEquals(4, rows(t, R.id.findcate_list));
		ListView lv = t.findViewById(R.id.findcate_list);
		// The row at header count + 2 is the third note.
		assertTrue(shows(lv.getAdapter().getView(lv.getHeaderViewsCount() + 2, null, lv), "今年婺源---最详实攻略"));
	}
}

/*
 * Robolectric tests of SearchActivity against the stub server. A keyword is submitted with the IME
 * search action, and the results arrive as ViewPager tabs, one per category. Helpers read the tab
 * names through the adapter's TabItemName interface and find the first ListView inside a tab's
 * fragment, so a row can be tapped and the detail intent it starts checked. The last test bypasses
 * the server and feeds SpotFragment eleven results directly.
 */
package elmerel.guide.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import elmerel.guide.model.SearchBean;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.view.SlidingTabLayout;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Pressing the keyboard's search action is what submits the query. Setting the text alone
	 * sends nothing.
	 */
	static void search(Activity a, String keyword) {
		EditText et = a.findViewById(R.id.et_Search);
		et.setText(keyword);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static List<String> tabs(Activity a) {
		List<String> out = new ArrayList<>();
		PagerAdapter ad = ((ViewPager) a.findViewById(R.id.id_view_pager)).getAdapter();
		// The adapter is null until results arrive, so the list comes back empty. The cast assumes
		// the adapter implements TabItemName.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			out.add(((SlidingTabLayout.TabItemName) ad).getTabName(i));
		}
		return out;
	}

	/**
	 * Searches depth-first and returns the first ListView in pre-order, or null if the tree
	 * contains none.
	 */
	static ListView find(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	// shows a tab, taps its first row and returns the detail screen it asks for
	static Intent openFirstRow(Activity a, int tab) {
		ViewPager pager = a.findViewById(R.id.id_view_pager);
		pager.setCurrentItem(tab);
		// The condition never holds, so this just runs the loop for its full limit, giving the
		// pager time to create the tab's fragment.
		Looping.until(() -> false, 1);
		// Calling instantiateItem for a position that already exists returns that fragment.
		Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
		ListView lv = find(f.getView());
		// Builds a fresh view for row 0 and clicks it, which runs the row's listener and starts
		// the detail activity.
		lv.getAdapter().getView(0, null, lv).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void keywordGivesOneTabPerCategoryAndRowsOpenDetails() {
		Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(a, "凯里");
		assertTrue(Looping.until(() -> tabs(a).size() == 5, 10));
		List<String> t = tabs(a);
		for (String name : new String[] {"景点", "线路", "住宿", "美食", "特产"}) {
			assertTrue(name, t.contains(name));
		}
		Intent spot = openFirstRow(a, t.indexOf("景点"));
		assertEquals("elmerel.guide.book.SightSpotDetailActivity", spot.getComponent().getClassName());
		assertEquals(105, spot.getIntExtra("SpotId", 0));
		Intent line = openFirstRow(a, t.indexOf("线路"));
		assertEquals(501, line.getIntExtra("TravelRouteId", 0));
		Intent hotel = openFirstRow(a, t.indexOf("住宿"));
		assertEquals("elmerel.guide.Fragment.Didi.HotelDetailActivity", hotel.getComponent().getClassName());
		Intent food = openFirstRow(a, t.indexOf("美食"));
		// Only a lower bound is checked for the food id, not an exact value.
		assertTrue(food.getIntExtra("FoodsId", 0) > 300);
		Intent speciality = openFirstRow(a, t.indexOf("特产"));
		assertEquals(402, speciality.getIntExtra("id", 0));

		search(a, "漂流");
		// A second search replaces the tabs, and this keyword leaves only the play category.
		assertTrue(Looping.until(() -> tabs(a).size() == 1 && tabs(a).get(0).equals("玩乐"), 10));
		assertEquals("elmerel.guide.book.PlayDetailActivity", openFirstRow(a, 0).getComponent().getClassName());
	}

	@Test
	public void emptyKeywordAndNoResult() {
		Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// A keyword of only a space counts as empty and produces the empty-search toast.
		search(a, " ");
		assertTrue(Looping.until(() -> ShadowToast.showedToast("搜索内容为空"), 5));
		search(a, "北京烤鸭");
		assertTrue(Looping.until(() -> ShadowToast.showedToast("没有找到您要的内容"), 10));
		// A search with no results also clears the search field.
		assertEquals("", ((EditText) a.findViewById(R.id.et_Search)).getText().toString());
	}

	@Test
	public void moreThanTenPlacesOfOneCategoryAreAllListed() {
		ArrayList<SearchBean> places = new ArrayList<>();
		for (int i = 1; i <= 11; i++) {
			SearchBean b = new SearchBean();
			// The ids run from 101 to 111, all in category 7.
			b.setId(100 + i);
			b.setName("景点" + i);
			b.setProductCategoryId(7);
			places.add(b);
		}
		Bundle args = new Bundle();
		args.putSerializable("list", places);
		SpotFragment f = new SpotFragment();
		f.setArguments(args);
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// commitNow attaches the fragment synchronously, so f.getView() is ready on the next line.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		ListView lv = find(f.getView());
		assertEquals(11, lv.getAdapter().getCount());
		// Row index 10, the eleventh row, must open spot 111, which shows the list keeps every
		// item.
		lv.getAdapter().getView(10, null, lv).performClick();
		assertEquals(111, shadowOf(a).getNextStartedActivity().getIntExtra("SpotId", 0));
	}
}

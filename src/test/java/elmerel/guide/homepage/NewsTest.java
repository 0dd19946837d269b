/*
 * Checks the news and guide screens. DynamicStatus loads news on its left tab and activities on
 * its right tab into the same list, and saves the first headline in shared preferences; a news row
 * opens NewsDetailActivity. The PassagersGuideActivity grid opens either a story in
 * StrechDetailActivity or a category list in findCateDetail. An empty category or a missing story
 * shows a toast.
 */
package elmerel.guide.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Fragment.PassagersGuideActivity;
import elmerel.guide.Looping;
import elmerel.guide.NewsDetailActivity;
import elmerel.guide.R;
import elmerel.guide.StrechDetailActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int count(Activity a, int list) {
		ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
		// No adapter is set until data arrives, so a null adapter counts as 0 rows while polling.
		return ad == null ? 0 : ad.getCount();
	}

	@Test
	public void newsAndActivitiesTabsOpenTheirDetail() {
		Activity d = Robolectric.buildActivity(DynamicStatus.class).setup().get();
		d.findViewById(R.id.left).performClick();
		assertTrue(Looping.until(() -> count(d, R.id.MylistView) == 4, 10));
		// Loading the news also saves the first headline under news01.
		assertEquals("甘囊香芦笙节本周末在凯里举行", SharedPreferencesUtils.getParam(d, "news01", ""));
		ListView list = d.findViewById(R.id.MylistView);
		// getView builds row 1 outside the list and clicks it; the row's own click listener starts
		// the detail.
		list.getAdapter().getView(1, null, list).performClick();
		Intent detail = shadowOf(d).getNextStartedActivity();
		Activity n = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
		assertEquals("详情", text(n, R.id.title));
		assertEquals("西江千户苗寨夜景灯光延长至22点", text(n, R.id.tv_news_name));

		d.findViewById(R.id.right).performClick();
		// The right tab reloads the same list view, so the wait is for the count to change to 2.
		assertTrue(Looping.until(() -> count(d, R.id.MylistView) == 2, 10));
		ListView acts = d.findViewById(R.id.MylistView);
		assertEquals("苗年节长桌宴报名开始", ((TextView) acts.getAdapter().getView(0, null, acts).findViewById(R.id.showTitle)).getText());
	}

	@Test
	public void guideCategoriesOpenArticlesAndStories() {
		Activity g = Robolectric.buildActivity(PassagersGuideActivity.class).setup().get();
		GridView grid = g.findViewById(R.id.guide_list);
		// Position 1, passed with a null view, leads to a story screen.
		grid.performItemClick(null, 1, 1);
		Intent story = shadowOf(g).getNextStartedActivity();
		assertEquals(StrechDetailActivity.class.getName(), story.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(StrechDetailActivity.class, story).setup().get();
		assertTrue(Looping.until(() -> text(s, R.id.tv_strech_detail_title).equals("甘囊香芦笙节本周末在凯里举行"), 10));

		grid.performItemClick(null, 0, 0);
		Activity cate = Robolectric.buildActivity(elmerel.guide.Fragment.findCateDetail.class,
				shadowOf(g).getNextStartedActivity()).setup().get();
		assertTrue(Looping.until(() -> count(cate, R.id.lv_detail) == 2, 10));
		ListView lv = cate.findViewById(R.id.lv_detail);
		assertEquals("黔东南概况", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_intro)).getText());

		// a category without articles, and a story the server doesn't have
		grid.performItemClick(null, 9, 9);
		Robolectric.buildActivity(elmerel.guide.Fragment.findCateDetail.class, shadowOf(g).getNextStartedActivity()).setup();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("暂时没有数据"), 10));
		Robolectric.buildActivity(StrechDetailActivity.class, new Intent().putExtra("id", 99).putExtra("flag", "风土人情")).setup();
		// Story id 99 is not on the server, and this wait allows a limit of 20 for the error
		// toast.
		assertTrue(Looping.until(() -> ShadowToast.showedToast("网络错误"), 20));
	}
}

/*
 * Robolectric tests of the complaint form and the consult page against the stub server.
 * AndroidHttpClient is registered as a shadow and org.apache.http.impl.client is instrumented so
 * the HTTP client code runs under Robolectric. Photos are attached through PhotosTest helpers:
 * gallery(n) prepares n pictures, click taps a grid cell, and next builds the screen that was
 * started. A complaint switches the form between its content, success and failure panels, and the
 * failure panel's button sends the complaint again.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import elmerel.guide.complaints.ComplaintsActivity;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.servicepage.ConsultActivity;
import stubserver.StubServer;

/** Complaints (text, phone, name, a photo; success or failure panel) and the consult page with its feedback box. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidHttpClient.class, instrumentedPackages = "org.apache.http.impl.client")
public class ServiceTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Fills in the content, the phone and a fixed name but does not submit, so each test chooses
	 * when to tap commit.
	 */
	static ComplaintsActivity complain(String content, String tel) {
		ComplaintsActivity c = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
		((EditText) c.findViewById(R.id.et_complain_content)).setText(content);
		((EditText) c.findViewById(R.id.et_complain_tel)).setText(tel);
		((EditText) c.findViewById(R.id.et_complain_name)).setText("张三");
		return c;
	}

	@Test
	public void complaintWithPhotoIsAccepted() throws Exception {
		PhotosTest.gallery(2);
		ComplaintsActivity c = complain("大十字停车场乱收费", "13800000001");
		PhotosTest.click((GridView) c.findViewById(R.id.gv_randoms), 0);
		AlbumActivity picker = PhotosTest.next(c, AlbumActivity.class);
		PhotosTest.click((GridView) picker.findViewById(R.id.gv_album), 0);
		PhotosTest.click((GridView) picker.findViewById(R.id.gv_album), 1);
		picker.findViewById(R.id.btn_finish).performClick();
		// The grid holds the two picked photos plus one more cell.
		assertEquals(3, ((GridView) c.findViewById(R.id.gv_randoms)).getAdapter().getCount());
		// Each commit tap in these tests follows a one-second wall-clock sleep.
		Thread.sleep(1000);
		c.findViewById(R.id.btn_complain_commit).performClick();
		assertTrue(Looping.until(() -> c.findViewById(R.id.ll_complain_success).isShown(), 10));
		// After success the content panel is hidden, not just covered.
		assertEquals(View.GONE, c.findViewById(R.id.ll_complain_content).getVisibility());
	}

	static String prompt() {
		// Validation messages appear in a popup, so this reads the text field of the latest popup
		// window.
		View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return ((TextView) shown.findViewById(R.id.tv_prompt_text)).getText().toString();
	}

	@Test
	public void complaintNeedsContentAndPhoneAndIsResentAfterANetworkError() throws Exception {
		ComplaintsActivity c = complain("", "13800000001");
		View commit = c.findViewById(R.id.btn_complain_commit);
		Thread.sleep(1000);
		commit.performClick();
		// Empty content is rejected before the phone is checked.
		assertEquals("请填写内容", prompt());
		((EditText) c.findViewById(R.id.et_complain_content)).setText("景区厕所没有纸");
		((EditText) c.findViewById(R.id.et_complain_tel)).setText("12345");
		Thread.sleep(1000);
		commit.performClick();
		// A five-digit phone is refused.
		assertEquals("请正确填写电话", prompt());

		((EditText) c.findViewById(R.id.et_complain_tel)).setText("13800000002");
		PhotosTest.gallery(1);
		PhotosTest.click((GridView) c.findViewById(R.id.gv_randoms), 0);
		AlbumActivity picker = PhotosTest.next(c, AlbumActivity.class);
		PhotosTest.click((GridView) picker.findViewById(R.id.gv_album), 0);
		picker.findViewById(R.id.btn_finish).performClick();
		int closed;
		// Port 0 asks the system for a free port, and the socket closes at the end of the block,
		// so nothing listens on that port.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// Points http.proxyPort at the closed port so the submission cannot connect and the
		// failure panel appears.
		System.setProperty("http.proxyPort", String.valueOf(closed));
		Thread.sleep(1000);
		commit.performClick();
		assertTrue(Looping.until(() -> c.findViewById(R.id.ll_complain_fail).isShown(), 15));
		// The resend below is expected to succeed only after StubServer.start is called again.
		StubServer.start();
		c.findViewById(R.id.btn_complain_fail).performClick();
		assertTrue(Looping.until(() -> c.findViewById(R.id.ll_complain_success).isShown(), 10));
	}

	@Test
	public void consultShowsItsPageAndSendsFeedback() throws Exception {
		ConsultActivity consult = Robolectric.buildActivity(ConsultActivity.class).setup().get();
		WebView page = (WebView) consult.findViewById(R.id.webview_consult);
		// The page comes from the app's assets, and the next line checks that the asset holds the
		// FAQ heading.
		assertEquals("file:///android_asset/questionConsult.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(new String(consult.getAssets().open("questionConsult.html").readAllBytes(), "UTF-8").contains("常见问题"));
		consult.findViewById(R.id.btn_consult).performClick();
		// Tapping submit with an empty box shows the fill-in toast synchronously.
		assertEquals("请填写您得意见或建议！！！", ShadowToast.getTextOfLatestToast());

		((EditText) consult.findViewById(R.id.et_consult)).setText("希望增加夜游线路");
		consult.findViewById(R.id.btn_consult).performClick();
		assertTrue(Looping.until(() -> ShadowToast.showedToast("提交成功，感谢您的支持！！！"), 10));
		Intent home = shadowOf(consult).getNextStartedActivity();
		assertEquals(NewMainTabActivity.class.getName(), home.getComponent().getClassName());
		// After feedback is sent, the app returns to the main tab screen with currentIndex 2.
		assertEquals(2, home.getIntExtra("currentIndex", 0));
	}
}

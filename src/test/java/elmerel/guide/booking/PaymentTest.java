/*
 * Runs the WeChat-based payment screens. Ticket and show-ticket payment wait for the prepay reply
 * and then hand off to WXPayEntryActivity. Scan payment reports the WeChat result on a result
 * screen, and specialty-order payment stops before WeChat. WXAPIFactory.answerPayWith sets the
 * errCode that the WeChat answer carries. Constants.pay_ok is the shared flag that must stay false
 * when nothing is paid.
 */
package elmerel.guide.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import elmerel.guide.Looping;
import elmerel.guide.R;
import elmerel.guide.book.bean.SpecialtyCreatOrderBean;
import elmerel.guide.homepage.ScanPayActivity;
import elmerel.guide.homepage.ScanPaySucessActivity;
import elmerel.guide.model.EnjoyDetailBean;
import elmerel.guide.model.order.PayOnlineSpecActivity;
import elmerel.guide.pay.EnjoyPayActivity;
import elmerel.guide.pay.TicketPayActivity;
import elmerel.guide.util.Constants;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.wxapi.WXPayEntryActivity;
import stubserver.StubServer;

// WeChat pay's unified order is an https call; the replacement server's TLS needs the JDK's own provider
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void ticketsPaidThroughWeChatStayUnpaid() {
		// as a ticket-price row (F_TicketPrice) opens it
		TicketPayActivity a = Robolectric.buildActivity(TicketPayActivity.class, new Intent()
				.putExtra("name", "西江千户苗寨 成人票").putExtra("price", 90.0)).setup().get();
		// One tap on add lifts the count from 1 to 2, so 2 × 90.0 gives the ¥180.0 total.
		a.findViewById(R.id.btn_add_ticket).performClick();
		assertEquals("合计：￥180.0", ((TextView) a.findViewById(R.id.tv_total)).getText().toString());
		a.findViewById(R.id.btn_pay_confirm).performClick();
		// The progress dialog shown while the prepay call runs closes when the reply arrives.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(Looping.until(() -> !progress.isShowing(), 10));
		// the prepay id came back and the request went to WeChat, which answers unpaid
		WXPayEntryActivity answer = weChatAnswer(a);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// The cancelled result is both toasted and stored under WeiXinPayMsg in shared
		// preferences.
		assertEquals("支付取消", SharedPreferencesUtils.getParam(answer, "WeiXinPayMsg", ""));
		assertTrue(answer.isFinishing());
		assertFalse(Constants.pay_ok);

		// With no extras, the ticket pay screen has nothing to sell and says so in a toast.
		Robolectric.buildActivity(TicketPayActivity.class).setup();
		assertEquals("暂无可预订的门票", ShadowToast.getTextOfLatestToast());

		// a show's second ticket kind, as its price list (F_Enjoy_TicketPrice) opens it
		EnjoyDetailBean show = new Gson().fromJson("{\"result\":{\"name\":\"苗族歌舞表演\",\"spec_items\":["
				+ "{\"name\":\"普通座\",\"price\":80},{\"name\":\"贵宾座\",\"price\":160}]}}", EnjoyDetailBean.class);
		// type 1 selects index 1 of spec_items, so the name shown joins the show with its second
		// seat kind.
		EnjoyPayActivity e = Robolectric.buildActivity(EnjoyPayActivity.class, new Intent().putExtra("bean", show)
				.putExtra("type", 1)).setup().get();
		assertEquals("苗族歌舞表演 贵宾座", ((TextView) e.findViewById(R.id.TicketName)).getText().toString());
		// Clearing toasts stops the first payment's cancel toast from passing the later check on
		// its own.
		ShadowToast.reset();
		e.findViewById(R.id.btn_pay_confirm).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(Looping.until(() -> !wait.isShowing(), 10));
		weChatAnswer(e);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.pay_ok);
	}

	// WeChat's answer to the pay request, as it starts the app's pay-result screen
	private static WXPayEntryActivity weChatAnswer(Activity paying) {
		// Takes the next started screen off the queue, checks that it is WXPayEntryActivity and
		// builds it, which is where the answer is handled.
		Intent answer = shadowOf(paying).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
	}

	@Test
	public void scanPayShowsHowWeChatPaymentEnded() {
		try {
			// errCode -1 is a failed payment and 0 a successful one. Only 0 yields the success
			// text on the result screen.
			for (int errCode : new int[] {-1, 0}) {
				WXAPIFactory.answerPayWith(errCode);
				ActivityController<ScanPayActivity> c = Robolectric.buildActivity(ScanPayActivity.class,
						new Intent().putExtra("id", "1001")).setup();
				((EditText) c.get().findViewById(R.id.et_amount)).setText("25.5");
				c.get().findViewById(R.id.btn_pay_confirm).performClick();
				assertTrue(Looping.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
				weChatAnswer(c.get());
				// The result screen is read after the scan pay screen resumes from the WeChat
				// answer.
				c.pause().resume();
				Intent result = shadowOf(c.get()).getNextStartedActivity();
				assertEquals(ScanPaySucessActivity.class.getName(), result.getComponent().getClassName());
				assertEquals(errCode == 0 ? "支付成功" : "支付未完成", result.getStringExtra("Result"));
			}
		} finally {
			// Runs even when an assertion fails, so the -1 or 0 setting does not carry into the
			// class's other tests.
			WXAPIFactory.answerPayWith(-2);
		}
	}

	@Test
	public void specialtyOrderWeChatPayNeedsWeChat() {
		SpecialtyCreatOrderBean order = new Gson().fromJson("{\"sn\":\"202612019001\",\"name\":\"苗族手工银手镯\","
				+ "\"amountPayable\":268,\"order\":[{\"specifications\":[\"约30克\"],\"quantity\":1}],"
				+ "\"receiver\":{\"areaName\":\"贵州省凯里市\",\"address\":\"北京东路12号\"}}", SpecialtyCreatOrderBean.class);
		PayOnlineSpecActivity a = Robolectric.buildActivity(PayOnlineSpecActivity.class, new Intent()
				.putExtra("specialtyCreatOrderBean", order)).setup().get();
		// amountPayable 268 shows as 268.0 at the end of the pay summary.
		assertTrue(((TextView) a.findViewById(R.id.tv_pay_info)).getText().toString().endsWith("订单总额：268.0"));
		a.findViewById(R.id.check_weixin).performClick();
		a.findViewById(R.id.btn_pay_confirm).performClick();
		// Choosing WeChat and confirming stops at a WeChat version toast, and the paid flag stays
		// false.
		assertEquals("微信版本过低", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.pay_ok);
	}

	@Test
	public void scanPayAsksForAnAmountWhenOnlyAPointIsTyped() {
		ScanPayActivity a = Robolectric.buildActivity(ScanPayActivity.class, new Intent().putExtra("id", "1001")).setup().get();
		((EditText) a.findViewById(R.id.et_amount)).setText(".");
		a.findViewById(R.id.btn_pay_confirm).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the login, sign-up, password-reset, code-login and WeChat screens under Robolectric
 * against a stub server started once for the class. The tests check which screens start, which
 * toasts appear and what login state is stored in shared preferences. Helpers type into fields and
 * use Looping.until to wait for the next started screen or a toast. They also chain screens:
 * signUp walks the sign-up screen's three clicks, logIn fills the login screen, and newUser
 * combines the two for other test classes.
 */
package elmerel.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import elmerel.guide.my.ForgetPasswordActivity;
import elmerel.guide.my.LoginActivity;
import elmerel.guide.my.RegistrationActivity;
import elmerel.guide.user.CodeActivity;
import elmerel.guide.user.RegisterActivity;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.ShowProgress;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StubServer;

/** Logging in with a password or an SMS code, signing up, resetting the password, WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@BeforeClass
	public static void server() throws IOException {
		// One server serves every test in the class, so its accounts and SMS codes are shared
		// between tests.
		StubServer.start();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static Intent next(Activity a) {
		// A one-element array lets the lambda hand back the intent it found.
		Intent[] i = new Intent[1];
		// Polls until a started screen is recorded, since screens start the next one only after a
		// network reply. If none comes before the limit, the result is null.
		Looping.until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null, 10);
		return i[0];
	}

	// waits for a toast with this text, then forgets the toasts shown so far
	static boolean toast(String text) {
		boolean shown = Looping.until(() -> ShadowToast.showedToast(text), 10);
		// Clearing the toasts stops a later call from matching a toast shown by an earlier step.
		ShadowToast.reset();
		return shown;
	}

	/** Logs in through the login screen, as the account screens expect a user to have done. */
	static LoginActivity logIn(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) {
			// screens started before this login are not its result
		}
		type(a, R.id.et_name, phone);
		type(a, R.id.et_psd, password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	@Test
	public void aProgressDialogLeftOnAClosedScreenIsNotShownAgain() {
		// Shows a dialog on one screen and destroys that screen. The second dialog must belong to
		// the new screen, which is checked through the base context of the dialog's wrapped
		// context.
		ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
		ShowProgress.showProgressDialog("用户信息上传中……", left.get());
		left.pause().stop().destroy();
		Activity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShowProgress.showProgressDialog("提交中...", next);
		assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		// Closing it stops the dialog from carrying over into later tests.
		ShowProgress.closeProgressDialog();
	}

	@Test
	public void passwordLoginStoresTheUserTheOtherScreensRead() {
		Intent main = next(logIn("13800000002", "654321"));
		assertEquals(KaiLiMainActivity.class.getName(), main.getComponent().getClassName());
		// getParam returns a value of the default's type, so it is compared with a boxed true.
		assertEquals(true, SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "isLogin", false));

		// the mine tab now shows the user
		KaiLiMainActivity k = Robolectric.buildActivity(KaiLiMainActivity.class, main).setup().get();
		// MyClick(null) switches to the mine tab, whose views appear only after a wait.
		k.MyClick(null);
		Looping.until(() -> k.findViewById(R.id.tv_center_login_name) != null, 5);
		assertEquals("13800000002", ((TextView) k.findViewById(R.id.tv_center_login_name)).getText().toString());
	}

	@Test
	public void loginRules() {
		LoginActivity a = logIn("13800000002", "wrong1");
		assertTrue(toast("登陆失败"));
		// A failed login starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Each empty-field case uses a fresh login screen, and toast() cleared the earlier toasts
		// so they cannot satisfy this check.
		logIn("", "x");
		assertTrue(toast("请输入账号！！"));
		logIn("13800000002", "");
		assertTrue(toast("请输入密码！！"));
	}

	@Test
	public void wechatSignInDoesNotSignIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.tv_weixin).performClick();
		// Checked with no wait, so the message must appear within the click itself.
		assertTrue(ShadowToast.showedToast("没有安装微信客户端！"));
		assertFalse(a.isFinishing());
		// The isLogin flag stays at its default of false.
		assertEquals(false, SharedPreferencesUtils.getParam(a, "isLogin", false));
	}

	// walks the three steps of the sign-up screen; returns it after the last click
	private RegistrationActivity signUp(String phone, String code, String password) {
		RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((CheckBox) a.findViewById(R.id.agreepact)).setChecked(true);
		type(a, R.id.phonenumber, phone);
		a.findViewById(R.id.registration).performClick();
		// A null code means asking the screen for one and reading what the stub server sent to
		// that phone. A given code is typed as it is, for wrong-code cases.
		if (code == null) {
			a.findViewById(R.id.getregcode).performClick();
			Looping.until(() -> StubServer.lastSmsCode(phone) != null, 10);
			code = StubServer.lastSmsCode(phone);
		}
		type(a, R.id.editcaptcha, code);
		a.findViewById(R.id.registration).performClick();
		type(a, R.id.password, password);
		type(a, R.id.password_again, password);
		a.findViewById(R.id.registration).performClick();
		return a;
	}

	/** Signs a new user up through the sign-up screen, then logs in as it. */
	static void newUser(String phone, String password) {
		// Waits for the sign-up screen to start its next screen, then for the login to do the
		// same, so the user exists and is logged in before this returns.
		next(new AccountTest().signUp(phone, null, password));
		next(logIn(phone, password));
	}

	@Test
	public void signUpWithSmsCodeThenLogIn() {
		RegistrationActivity a = signUp("13900000011", null, "abc12345");
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(toast("注册成功！"));
		assertEquals(KaiLiMainActivity.class.getName(), next(logIn("13900000011", "abc12345")).getComponent().getClassName());
	}

	@Test
	public void signUpRules() {
		// A fixed code that the server did not send is refused.
		signUp("13900000012", "000000", "abc12345");
		assertTrue(toast("验证码错误"));
		// A fresh screen with the agreement box unchecked.
		RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		a.findViewById(R.id.registration).performClick();
		assertTrue(ShadowToast.showedToast("请同意《用户注册协议》！！！"));
		((CheckBox) a.findViewById(R.id.agreepact)).setChecked(true);
		type(a, R.id.phonenumber, "12345");
		a.findViewById(R.id.registration).performClick();
		assertTrue(ShadowToast.showedToast("请填写正确的手机号码！"));
		// an existing number gets no code
		type(a, R.id.phonenumber, "13800000001");
		// Moves to the code step with that number, then asks for a code.
		a.findViewById(R.id.registration).performClick();
		a.findViewById(R.id.getregcode).performClick();
		assertTrue(toast("验证码发送失败！"));
	}

	@Test
	public void resetPasswordWithSmsCode() {
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(a, R.id.fpsd_phonenumber, "13800000003");
		a.findViewById(R.id.fpsd_getregcode).performClick();
		assertTrue(toast("该手机号未注册"));
		// Registers the number through the sign-up screen, so asking again on the same screen now
		// gets a code.
		next(signUp("13900000013", null, "first123"));
		type(a, R.id.fpsd_phonenumber, "13900000013");
		a.findViewById(R.id.fpsd_getregcode).performClick();
		Looping.until(() -> StubServer.lastSmsCode("13900000013") != null, 10);
		type(a, R.id.fpsd_editcaptcha, StubServer.lastSmsCode("13900000013"));
		type(a, R.id.fpsd_password, "second12");
		// The confirmation differs, so the reset is refused before anything is sent.
		type(a, R.id.fpsd_password_again, "other123");
		a.findViewById(R.id.reset_password).performClick();
		assertTrue(toast("两次输入的密码不一致"));
		type(a, R.id.fpsd_password_again, "second12");
		a.findViewById(R.id.reset_password).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(toast("密码修改成功"));
		// The old password no longer logs in.
		logIn("13900000013", "first123");
		assertTrue(toast("登陆失败"));
		assertEquals(KaiLiMainActivity.class.getName(), next(logIn("13900000013", "second12")).getComponent().getClassName());
	}

	@Test
	public void codeLoginFromTheMineTab() throws Exception {
		KaiLiMainActivity k = Robolectric.buildActivity(KaiLiMainActivity.class).setup().get();
		k.MyClick(null);
		Looping.until(() -> k.findViewById(R.id.tv_center_login) != null, 5);
		k.findViewById(R.id.tv_center_login).performClick();
		Intent toRegister = next(k);
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
		type(r, R.id.et_register_phone, "1390000");
		r.next(null);
		assertTrue(r.findViewById(R.id.tv_please_input_true_phone).isShown());
		type(r, R.id.et_register_phone, "13900000021");
		r.next(null);
		CodeActivity c = Robolectric.buildActivity(CodeActivity.class, next(r)).setup().get();
		c.next(null);
		assertTrue(ShadowToast.showedToast("请输入验证码"));
		c.send(null);
		assertTrue(toast("验证码已成功发送"));
		String code = StubServer.lastSmsCode("13900000021");
		// Types a code that must differ from the one sent: 000001 if the sent code is 000000,
		// otherwise 000000.
		type(c, R.id.et_register_phone, code.equals("000000") ? "000001" : "000000");
		c.next(null);
		assertTrue(toast("验证码错误"));
		type(c, R.id.et_register_phone, code);
		// Setting the JVM proxy port to 1 makes the request fail to connect. The finally block
		// calls StubServer.start again before the next, successful attempt.
		System.setProperty("http.proxyPort", "1");
		try {
			c.next(null);
			assertTrue(toast("网络出错"));
		} finally {
			StubServer.start();
		}
		c.next(null);
		// Success finishes the code screen, and the phone number is stored as the username.
		assertTrue(Looping.until(c::isFinishing, 10));
		assertEquals("13900000021", SharedPreferencesUtils.getParam(c, "username", ""));

		// A new main screen reads the stored user, so its mine tab shows the phone number.
		KaiLiMainActivity again = Robolectric.buildActivity(KaiLiMainActivity.class).setup().get();
		again.MyClick(null);
		Looping.until(() -> again.findViewById(R.id.tv_center_login_name) != null, 5);
		assertEquals("13900000021", ((TextView) again.findViewById(R.id.tv_center_login_name)).getText().toString());
		// the signed-in head opens the picture popup; the uploaded picture becomes the avatar
		HomePagesTest.byText(again.findViewById(android.R.id.content), "登录").performClick();
		ProfileTest.uploadAvatar(again);
	}
}

/*
 * Robolectric tests that drive the personal-profile screens against a stub HTTP server, checking
 * that each edit shows its toast and also survives a fresh rebuild of the profile screen. The
 * AccountTest helpers create and sign in accounts. Most tests register their own phone number, so
 * edits made in one test do not change the accounts another test reads. personal() builds the
 * profile screen and polls until the expected nickname is displayed, which marks the end of its
 * asynchronous fetch. uploadAvatar is static and package-visible, so other test classes in this
 * package can call it.
 */
package elmerel.guide;

import static elmerel.guide.AccountTest.logIn;
import static elmerel.guide.AccountTest.newUser;
import static elmerel.guide.AccountTest.next;
import static elmerel.guide.AccountTest.toast;
import static elmerel.guide.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import elmerel.guide.my.ChangePwd;
import elmerel.guide.my.ChangeTel;
import elmerel.guide.my.ConsummateUserInfoActivity;
import elmerel.guide.my.NickName;
import elmerel.guide.my.PersonalActivity;
import elmerel.guide.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.StubServer;

/** The profile: details, gender, avatar, nickname, phone, password, contact details. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * Starts the stub server once before any test in the class, because every screen here requests
	 * data from it.
	 */
	@BeforeClass
	public static void server() throws IOException {
		StubServer.start();
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A freshly built screen requests the profile again, so callers use this helper both to open
	 * the profile and to prove that a change was stored on the server.
	 */
	private static PersonalActivity personal(String nickname) {
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// Fails the test if the nickname does not appear within Looping.until's limit of 10.
		assertTrue(Looping.until(() -> text(p, R.id.tv_personal_nickname).equals(nickname), 10));
		return p;
	}

	// taps one of the two rows of the choice popup the profile row opened
	private static void choose(Activity a, int row, int choice) {
		// The row click must come first, because getLatestPopupWindow returns whichever popup the
		// application showed most recently.
		a.findViewById(row).performClick();
		PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
		w.getContentView().findViewById(choice).performClick();
	}

	@Test
	public void detailsGenderAndAvatar() {
		// With no account signed in, the profile request ends in the user-not-found toast.
		Robolectric.buildActivity(PersonalActivity.class).setup(); // nobody logged in
		assertTrue(toast("用户不存在"));
		next(logIn("13800000002", "654321"));
		PersonalActivity seed = personal("苗岭行者");
		assertEquals("女", text(seed, R.id.tv_personal_sex));
		// The phone number is shown masked: 13800000002 keeps its first three and last four digits
		// and becomes 138****0002.
		assertEquals("138****0002", text(seed, R.id.tv_personal_tel));

		// A new account starts with its phone number as its nickname and male as its gender.
		newUser("13900000031", "abc12345");
		PersonalActivity p = personal("13900000031");
		assertEquals("男", text(p, R.id.tv_personal_sex));
		// The second popup row selects female.
		choose(p, R.id.ll_personal_sex, R.id.ll_select02);
		assertTrue(toast("修改成功"));
		assertEquals("女", text(p, R.id.tv_personal_sex));
		// A rebuilt profile must also show female, so the change is on the server and not only in
		// the open screen.
		assertEquals("女", text(personal("13900000031"), R.id.tv_personal_sex));

		// Tapping the header opens the picture popup that uploadAvatar works through.
		p.findViewById(R.id.ll_personal_header).performClick();
		uploadAvatar(p);
	}

	// in the picture popup that opened: picks from the album, crops, and waits for the upload to be
	// stored where the mine tab reads the avatar
	static void uploadAvatar(Activity p) {
		// The second popup row chooses the album, which starts an ACTION_PICK for a result.
		shadowOf(p.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_select02).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with a content URI makes the screen start the crop request next.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150 by 150 bitmap in the "data" extra, which the screen
		// uploads.
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// The upload is asynchronous, so this polls until the "headImg" preference is no longer
		// empty.
		assertTrue(Looping.until(() -> !"".equals(SharedPreferencesUtils.getParam(p, "headImg", "")), 10));
		String url = (String) SharedPreferencesUtils.getParam(p, "headImg", "");
		// The URL may use either host and an optional port 8000, and must end in digits followed
		// by _temphead.jpg. Passing url as the message shows the actual value when the match
		// fails.
		assertTrue(url, url.matches("http://(api|shop).example(:8000)?/upload/avatar/\\d+_temphead.jpg"));
	}

	@Test
	public void nicknameAndPhone() {
		newUser("13900000032", "abc12345");
		PersonalActivity p = personal("13900000032");
		p.findViewById(R.id.ll_personal_nickname).performClick();
		// next(p) returns the intent the profile row started, so NickName receives the same extras
		// as in the app.
		NickName n = Robolectric.buildActivity(NickName.class, next(p)).setup().get();
		type(n, R.id.et_nickname_new, "一个很长很长很长很长的名字");
		n.findViewById(R.id.btn_nickname_next).performClick();
		// The over-long name is checked right after the click, without the toast helper that
		// AccountTest supplies.
		assertTrue(ShadowToast.showedToast("昵称过长"));
		type(n, R.id.et_nickname_new, "苗家阿妹");
		n.findViewById(R.id.btn_nickname_next).performClick();
		assertTrue(toast("修改成功"));
		// After success the confirm panel is shown, and its button leads back to the profile
		// screen.
		assertTrue(n.findViewById(R.id.ll_nickname_confirm).isShown());
		n.findViewById(R.id.btn_nickname_confirm).performClick();
		Robolectric.buildActivity(PersonalActivity.class, next(n)).setup();
		personal("苗家阿妹");

		p.findViewById(R.id.ll_personal_tel).performClick();
		ChangeTel t = Robolectric.buildActivity(ChangeTel.class, next(p)).setup().get();
		// ChangeTel uses the nickname screen's field and button ids. A seven-digit number is
		// rejected as invalid.
		type(t, R.id.et_nickname_new, "1380000");
		t.findViewById(R.id.btn_nickname_next).performClick();
		assertTrue(ShadowToast.showedToast("电话号码有误"));
		type(t, R.id.et_nickname_new, "13800000002");
		t.findViewById(R.id.btn_nickname_next).performClick();
		// This number belongs to the seeded account, so the server reports it as already in use.
		assertTrue(toast("该手机号已被使用"));
		type(t, R.id.et_nickname_new, "13700000032");
		t.findViewById(R.id.btn_nickname_next).performClick();
		assertTrue(toast("修改成功"));
		// The new number is stored locally under "mobile" and appears masked on the rebuilt
		// profile.
		assertEquals("13700000032", SharedPreferencesUtils.getParam(t, "mobile", ""));
		assertEquals("137****0032", text(personal("苗家阿妹"), R.id.tv_personal_tel));
	}

	@Test
	public void changePassword() {
		newUser("13900000033", "abc12345");
		// ChangePwd is built without an intent and relies on the session that newUser left.
		ChangePwd c = Robolectric.buildActivity(ChangePwd.class).setup().get();
		type(c, R.id.et_pwd_old, "abc12345");
		c.findViewById(R.id.btn_pwd_next).performClick();
		// Only the old password is filled, so the screen asks for a new one.
		assertTrue(ShadowToast.showedToast("请输入新密码"));
		type(c, R.id.et_pwd_new, "12345");
		c.findViewById(R.id.btn_pwd_next).performClick();
		// A five-character password is refused, while "newpass1" is accepted later.
		assertTrue(ShadowToast.showedToast("密码不符合要求"));
		type(c, R.id.et_pwd_old, "999999");
		type(c, R.id.et_pwd_new, "newpass1");
		c.findViewById(R.id.btn_pwd_next).performClick();
		// A wrong old password passes the local checks and is rejected by the server.
		assertTrue(toast("原密码错误"));
		type(c, R.id.et_pwd_old, "abc12345");
		c.findViewById(R.id.btn_pwd_next).performClick();
		assertTrue(toast("密码修改成功"));
		assertTrue(c.findViewById(R.id.ll_pwd_confirm).isShown());
		// After the change, the old password no longer signs in.
		logIn("13900000033", "abc12345");
		assertTrue(toast("登陆失败"));
		// The new password signs in and leads to KaiLiMainActivity.
		assertEquals(KaiLiMainActivity.class.getName(), next(logIn("13900000033", "newpass1")).getComponent().getClassName());
	}

	@Test
	public void contactDetailsOfTheSignedInId() {
		// the id a WeChat sign-in leaves; without it the screen fetches nothing
		ConsummateUserInfoActivity none = Robolectric.buildActivity(ConsummateUserInfoActivity.class).setup().get();
		// With no "_id" stored, the name field stays empty.
		assertEquals("", text(none, R.id.et_name));
		Context app = none.getApplicationContext();
		// commit() writes the id synchronously, so the next screen built already reads it.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("_id", "1").commit();
		ConsummateUserInfoActivity c = Robolectric.buildActivity(ConsummateUserInfoActivity.class).setup().get();
		assertTrue(Looping.until(() -> text(c, R.id.et_name).equals("王小明"), 10));
		assertEquals("13800000001", text(c, R.id.et_account));
		type(c, R.id.et_Email, "new@mail.example");
		c.findViewById(R.id.btn_save).performClick();
		// Saving moves to NewMainTabActivity and shows the completion toast.
		assertEquals(NewMainTabActivity.class.getName(), next(c).getComponent().getClassName());
		assertTrue(ShadowToast.showedToast("完善信息成功！"));
		ConsummateUserInfoActivity again = Robolectric.buildActivity(ConsummateUserInfoActivity.class).setup().get();
		// A fresh screen reloads the contact details and must show the saved email, which proves
		// the server kept it.
		assertTrue(Looping.until(() -> text(again, R.id.et_Email).equals("new@mail.example"), 10));
	}
}

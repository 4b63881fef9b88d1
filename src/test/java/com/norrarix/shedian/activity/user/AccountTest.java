/*
 * Walks the account screens against the test server: login, third-party sign-in, registration,
 * forgotten-password reset and password change. UserScreens supplies the helpers used here, such
 * as screen, open, back, type, send, tap by id, texts and user. Each check types into the fields
 * and compares the message that send returns. The seeded account 13800138000 with password 123456
 * is the one every ordinary login succeeds with. The center controller and the toLogin intent are
 * kept in fields so a test can open the login screen and later return its result to the same user
 * center.
 */
package com.norrarix.shedian.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrarix.shedian.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Jobs 18 to 20: login, register, forgotten and changed password, from the user center. */
public class AccountTest extends UserScreens {

	/**
	 * Set by loginScreen and used again by back, so the login's result goes to the same user
	 * center instance.
	 */
	private ActivityController<UserCenterActivity> center;
	/**
	 * The intent the center started; back is given it together with the login screen.
	 */
	private Intent toLogin;

	/** The user center, logged out, and its 登录 button tapped. */
	private LoginActivity loginScreen() {
		center = screen(UserCenterActivity.class);
		// A logged-out center shows 登录 in its user panel, and this is asserted before tapping.
		assertTrue(texts(center.get().findViewById(R.id.ll_user)).contains("登录"));
		tap(center.get(), R.id.tv_bt);
		toLogin = nextStarted(center.get());
		// The login screen is opened through the center's controller with the very intent the
		// center started.
		return open(center, toLogin);
	}

	private static String login(LoginActivity login, String phone, String pswd) {
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pswd, pswd);
		// send taps the button and returns the message the tests compare against.
		return send(login, R.id.tv_login);
	}

	private static String fill(Activity screen, String phone, String code, String pswd, String pswd2) {
		type(screen, R.id.et_phone, phone);
		type(screen, R.id.et_pswd_code, code);
		type(screen, R.id.et_pswd_new, pswd);
		type(screen, R.id.et_pswd_new2, pswd2);
		return send(screen, R.id.tv_commit);
	}

	@Test
	public void loginFromUserCenter() {
		LoginActivity login = loginScreen();
		// Success is read from the message, and only then is the center brought back with the
		// login's result.
		assertEquals("登录成功", login(login, "13800138000", "123456"));
		back(center, toLogin, login);
		assertEquals("u1001", user().getUserid());
		View page = center.get().findViewById(R.id.ll_user);
		// Once logged in, the panel shows the user name and the change-password and logout
		// entries.
		assertTrue(texts(page).containsAll(Arrays.asList("小奢", "修改密码", "退出")));
	}

	@Test
	public void loginRefusesBadInputAndWrongPassword() {
		LoginActivity login = loginScreen();
		// The local checks reject a ten-digit phone, a blank password and a five-character
		// password before any request, so the server log is still empty afterwards.
		assertEquals("请输入正确的手机号码", login(login, "1380013800", "123456"));
		assertEquals("密码不能为空！", login(login, "13800138000", " "));
		assertEquals("请输入6位以上密码", login(login, "13800138000", "12345"));
		assertTrue(server.getLog().isEmpty());
		// Only well-formed input reaches the server, which answers either wrong password or
		// unknown number.
		assertEquals("密码错误", login(login, "13800138000", "654321"));
		assertEquals("该手机号未注册", login(login, "13900139000", "123456"));
		assertFalse(login.isFinishing());
		assertNull(user());
	}

	/** QQ zone and Sina: the authorize page, then the server's third-party login. */
	@Test
	public void qqAndSinaSignIn() {
		LoginActivity login = loginScreen();
		tap(login, R.id.im_qq);
		Activity page = follow(nextStarted(login));
		// Finishing the authorize page without confirming counts as cancelling.
		page.finish();
		waitFor(() -> "授权操作已取消".equals(toast()));

		tap(login, R.id.im_qq);
		page = follow(nextStarted(login));
		// button1 is the dialog's positive button; confirming signs in and finishes the login
		// screen.
		tap(page, android.R.id.button1);
		waitFor(login::isFinishing);
		assertEquals("登录成功", toast());
		// A QZone sign-in is stored with login type 03, and a Sina one with 02.
		assertEquals("03", user().getLogintype());
		assertEquals("QZone用户", user().getUsername());
		back(center, toLogin, login);
		// The change-password row is gone for a third-party account.
		assertEquals(View.GONE, center.get().findViewById(R.id.rl_change_pswd).getVisibility());

		// signed in before: no page, the same account
		String qqUser = user().getUserid();
		// A second QQ login opens no authorize page and comes back with the same user id.
		login = follow(new Intent(center.get(), LoginActivity.class));
		tap(login, R.id.im_qq);
		waitFor(login::isFinishing);
		assertEquals(qqUser, user().getUserid());

		login = follow(new Intent(center.get(), LoginActivity.class));
		tap(login, R.id.im_sina);
		tap(follow(nextStarted(login)), android.R.id.button1);
		waitFor(login::isFinishing);
		assertEquals("02", user().getLogintype());
		assertFalse(qqUser.equals(user().getUserid()));
	}

	@Test
	public void registerFromLogin() {
		LoginActivity login = loginScreen();
		tap(login, R.id.tv_regist);
		Intent toRegist = nextStarted(login);
		RegistActivity regist = follow(toRegist);
		type(regist, R.id.et_phone, "13900139000");
		assertEquals("验证码发送成功", send(regist, R.id.tv_getcode));
		// The test server exposes the code it sent, so the registration can use it.
		String code = server.getCode("13900139000");
		assertEquals("注册成功", fill(regist, "13900139000", code, "abcdef", "abcdef"));
		back(login, toRegist, regist);
		back(center, toLogin, login);
		assertEquals("13900139000", user().getUsername());
		assertTrue(texts(center.get().findViewById(R.id.ll_user)).contains("退出"));
	}

	@Test
	public void registerChecksAndWrongCode() {
		RegistActivity regist = start(RegistActivity.class, new Intent());
		type(regist, R.id.et_phone, "2390013900");
		assertEquals("请输入正确的手机号码", send(regist, R.id.tv_getcode));
		type(regist, R.id.et_phone, "13800138000");
		assertEquals("该手机号已注册", send(regist, R.id.tv_getcode));
		// Each local check fails on one field at a time: a twelve-digit phone, an empty code, a
		// five-character password and a mismatched repeat.
		assertEquals("请输入正确的手机号码", fill(regist, "139001390001", "1", "abcdef", "abcdef"));
		assertEquals("请输入验证码", fill(regist, "13900139000", "", "abcdef", "abcdef"));
		assertEquals("请输入6位以上密码", fill(regist, "13900139000", "1", "abcde", "abcde"));
		assertEquals("两次密码输入不一致", fill(regist, "13900139000", "1", "abcdef", "abcdeg"));
		type(regist, R.id.et_phone, "13900139000");
		send(regist, R.id.tv_getcode);
		// Picks a code that is sure to differ from the one sent, whatever that code is.
		String wrong = server.getCode("13900139000").equals("000000") ? "111111" : "000000";
		assertEquals("验证码错误", fill(regist, "13900139000", wrong, "abcdef", "abcdef"));
		assertNull(user());
	}

	@Test
	public void forgottenPasswordThenOnlyTheNewOneWorks() {
		LoginActivity login = loginScreen();
		tap(login, R.id.tv_forget);
		ForgetPswdActivity forget = follow(nextStarted(login));
		type(forget, R.id.et_phone, "13900139000");
		assertEquals("该手机号未注册", send(forget, R.id.tv_getcode));
		assertEquals("请输入验证码", fill(forget, "13800138000", "", "abcdef", "abcdef"));
		// An empty code is refused on the screen, while a non-empty wrong one is only refused by
		// the server's answer.
		assertEquals("验证码错误", fill(forget, "13800138000", "1", "abcdef", "abcdef"));
		type(forget, R.id.et_phone, "13800138000");
		assertEquals("验证码发送成功", send(forget, R.id.tv_getcode));
		String code = server.getCode("13800138000");
		assertEquals("两次密码输入不一致", fill(forget, "13800138000", code, "abcdef", "abcde"));
		assertEquals("密码重置成功", fill(forget, "13800138000", code, "abcdef", "abcdef"));
		// A reset finishes the screen and leaves the same login screen open, where the old
		// password now fails.
		assertTrue(forget.isFinishing());
		assertEquals("密码错误", login(login, "13800138000", "123456"));
		assertEquals("登录成功", login(login, "13800138000", "abcdef"));
	}

	@Test
	public void changePasswordFromUserCenter() {
		// login() logs the seeded user in directly, without going through the login screen.
		login();
		center = screen(UserCenterActivity.class);
		tap(center.get(), R.id.rl_change_pswd);
		ChangePswdActivity change = open(center, nextStarted(center.get()));
		assertEquals("请输入6位以上旧密码", changePswd(change, "12345", "abcdef", "abcdef"));
		assertEquals("请输入6位以上新密码", changePswd(change, "123456", "abcde", "abcde"));
		assertEquals("新密码和确认密码不一致", changePswd(change, "123456", "abcdef", "abcdeg"));
		assertEquals("原密码错误", changePswd(change, "654321", "abcdef", "abcdef"));
		assertEquals("密码修改成功", changePswd(change, "123456", "abcdef", "abcdef"));
		assertTrue(change.isFinishing());

		LoginActivity login = start(LoginActivity.class, new Intent());
		assertEquals("密码错误", login(login, "13800138000", "123456"));
		assertEquals("登录成功", login(login, "13800138000", "abcdef"));
	}

	private static String changePswd(ChangePswdActivity change, String old, String pswd, String pswd2) {
		type(change, R.id.et_pswd_old, old);
		type(change, R.id.et_pswd_new, pswd);
		type(change, R.id.et_pswd_new2, pswd2);
		return send(change, R.id.tv_commit);
	}
}

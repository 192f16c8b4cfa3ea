/*
 * Covers the settings screen for user 10003, which setUp builds fresh for each test: logging out,
 * the version check, binding an e-mail, changing the password and the terms page. Each test clicks
 * an entry by its label and picks up the screen or intent it starts through Host. It then checks
 * toasts, shared preferences and the YydrServer store.
 */
package com.veldaza.englishdoyen.ui.setting;

import static com.veldaza.englishdoyen.Host.click;
import static com.veldaza.englishdoyen.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** Settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonSettingActivityTest {
	private Context app;
	private PersonSettingActivity settings;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10003", "abcdef");
		app = RuntimeEnvironment.getApplication();
		settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
	}

	@Test
	public void logOutReturnsToLoginAndForgetsIt() throws Exception {
		// Logout is exercised with the person tab also built.
		Robolectric.buildActivity(MainTabPersonActivity.class).setup();
		click(settings, "退出登录");
		Host.next(LoginActivity.class);
		// remindme is read with default 1, so the test fails unless logout writes 0. The nickname
		// in USER_SETTING must survive logout.
		assertEquals(0, app.getSharedPreferences("com.login", 0).getInt("remindme", 1));
		assertEquals("英语新星", app.getSharedPreferences("USER_SETTING", 0).getString("nickName", ""));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void checkingForANewVersionSaysCurrentOrOffersTheNewOne() throws Exception {
		// The first check must report the current version. After the server's apkVersion becomes
		// 1.2, the same click must bring up a dialog naming 1.2.
		click(settings, "检查新版本");
		Host.waitFor(() -> "已为最新版本".equals(ShadowToast.getTextOfLatestToast()));
		YydrServer.apkVersion = "1.2";
		click(settings, "检查新版本");
		Host.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		assertEquals("英语达人 1.2 已发布，修正了一些问题。",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void bindingAnEmailChecksItsFormatThenSavesIt() throws Exception {
		click(settings, "绑定邮箱");
		PersonSettingBindEmailActivity bind = Host.next(PersonSettingBindEmailActivity.class);
		// An address with no dot in its domain is refused. The valid one must reach both the
		// server store and the bindEmail flag.
		type(bind, R.id.et_email, "wang@school");
		click(bind, "保存");
		assertEquals("请输入正确格式的邮箱地址！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_email, "wang@school.example");
		click(bind, "保存");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("wang@school.example", YydrServer.store.users.get("10003").settings.get("email"));
		assertEquals(1, app.getSharedPreferences("com.login", 0).getInt("bindEmail", 0));
	}

	@Test
	public void changingThePasswordChecksTheOldOneAndTheNewOneTwice() throws Exception {
		click(settings, "修改密码");
		PersonSettingChangePwdActivity change = Host.next(PersonSettingChangePwdActivity.class);
		// A wrong old password is refused first. With it correct, a mismatched pair (fedcba,
		// fedcbb) is refused, and only a matching pair saves.
		type(change, R.id.current_pwd, "wrong");
		click(change, "保存");
		assertEquals("原密码错误！", ShadowToast.getTextOfLatestToast());
		type(change, R.id.current_pwd, "abcdef");
		type(change, R.id.new_pwd1, "fedcba");
		type(change, R.id.new_pwd2, "fedcbb");
		click(change, "保存");
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		type(change, R.id.new_pwd2, "fedcba");
		click(change, "保存");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		UserOperation user = new UserOperation(app);
		// The new password is read back from local user data and then proved on the server:
		// logging in with it must parse to SUCCESS_LOGIN followed by the user id.
		assertEquals("fedcba", user.getUser("password"));
		assertEquals("SUCCESS_LOGIN10003", user.parseLoginString(user.login("10003", "fedcba", "userId")));
	}

	@Test
	public void theTermsPageOpens() throws Exception {
		click(settings, "使用条款及隐私政策");
		WebViewShow terms = Host.next(WebViewShow.class);
		assertEquals("http://www.vendor.example/YYDR/termsOfUse.html",
				shadowOf((WebView) terms.findViewById(R.id.wv)).getLastLoadedUrl());
	}
}

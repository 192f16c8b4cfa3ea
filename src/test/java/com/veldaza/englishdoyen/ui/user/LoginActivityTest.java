/*
 * Checks the login screen against YydrServer's users: a wrong password, a name of no accepted
 * form, an email, a phone number, and the quick start that registers a new id. logIn types both
 * fields and presses the login button. Outcomes are read from toasts, the next started screen, and
 * the USER_INF and com.login preferences. One test stops the server and restarts it in its
 * finally, so the others run against it.
 */
package com.veldaza.englishdoyen.ui.user;

import static com.veldaza.englishdoyen.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.ui.MainTabScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** Logging in, a new account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(String name, String password) {
		type(login, R.id.i_username, name);
		type(login, R.id.i_password, password);
		login.findViewById(R.id.b_login).performClick();
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		logIn("10001", "654321");
		// Id 10001 is known, but this is not its password.
		Host.waitFor(() -> "登录失败，密码错误!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aNameThatIsNoIdEmailOrPhoneIsRefusedBeforeSending() throws Exception {
		logIn("li lei", "123456");
		Host.waitFor(() -> "请输入正确格式的用户名!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anEmailLoginStoresTheIdTheServerAnswers() throws Exception {
		logIn("lilei@school.example", "123456");
		Host.next(MainTabScreenActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		// The email is replaced by the id the server answers, 10001, and the remindme flag is set
		// to 1.
		assertEquals("10001", app.getSharedPreferences("USER_INF", 0).getString("userId", ""));
		assertEquals(1, app.getSharedPreferences("com.login", 0).getInt("remindme", 0));
	}

	@Test
	public void aPlainPhoneNumberLogsIn() throws Exception {
		logIn("13800000002", "654321");
		Host.next(MainTabScreenActivity.class);
		// This phone number and password belong to id 10002.
		assertEquals("10002", RuntimeEnvironment.getApplication().getSharedPreferences("USER_INF", 0).getString("userId", ""));
	}

	@Test
	public void quickStartRegistersANewIdWithThePasswordTypedTwice() throws Exception {
		login.findViewById(R.id.b_in).performClick();
		InputPasswordActivity register = Host.next(InputPasswordActivity.class);
		String id = ((TextView) register.findViewById(R.id.tv_userId)).getText().toString();
		// The new id, 10004, is shown before any password is typed.
		assertEquals("10004", id);

		type(register, R.id.i_password, "secret");
		// The two passwords differ, so registration is refused with a toast; making the second
		// equal to the first lets it through.
		type(register, R.id.i_password2, "secrets");
		register.findViewById(R.id.imageButton1).performClick();
		Host.waitFor(() -> "请输入有效一致的密码！".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.i_password2, "secret");
		register.findViewById(R.id.imageButton1).performClick();
		Host.next(MainTabScreenActivity.class);
		// The password is stored only after the main screen opens, hence the wait.
		Host.waitFor(() -> "secret".equals(
				RuntimeEnvironment.getApplication().getSharedPreferences("USER_INF", 0).getString("password", "")));
		assertEquals("10004", RuntimeEnvironment.getApplication().getSharedPreferences("USER_INF", 0).getString("userId", ""));
	}

	@Test
	public void quickStartWithNoAnswerFromTheServerStaysHereAndSaysSo() throws Exception {
		YydrServer.stop();
		try {
			login.findViewById(R.id.b_in).performClick();
			Host.waitFor(() -> "网络连接异常，将进入离线版学习!".equals(ShadowToast.getTextOfLatestToast()));
			// The toast tells of offline study, yet the login screen stays open.
			assertFalse(login.isFinishing());
		} finally {
			Host.restart();
		}
	}

	@Test
	public void forgotPasswordOpensItsScreen() throws Exception {
		login.findViewById(R.id.tv_fp).performClick();
		Host.next(FindPasswordActivity.class);
	}
}

/*
 * Checks where the start screen leads: the intro on a first run, the login screen once firstlogin
 * is set, and the main tabs on their own for a remembered user, even with a slow or stopped
 * server. Each test resets the host first.
 */
package com.veldaza.englishdoyen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;

import com.veldaza.englishdoyen.ui.MainTabScreenActivity;
import com.veldaza.englishdoyen.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** The start, the first run, a remembered login. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void aFirstStartShowsTheIntroAndItsLastPageLeadsToLogin() throws Exception {
		Robolectric.buildActivity(StartScreenActivity.class).setup();
		Viewpage intro = Host.next(Viewpage.class);
		((ViewPager) intro.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Page index 2 is the third intro page; the click on iv_onstart_3 there must lead to
		// login.
		intro.findViewById(R.id.iv_onstart_3).performClick();
		Host.next(LoginActivity.class);
	}

	@Test
	public void aLoginIsRememberedSoTheNextStartLogsInAlone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Only firstlogin is set and no user is remembered, so the intro is skipped and the login
		// screen comes.
		app.getSharedPreferences("com.login", 0).edit().putInt("firstlogin", 1).commit();
		Robolectric.buildActivity(StartScreenActivity.class).setup();
		LoginActivity login = Host.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.i_username)).setText("10002");
		((EditText) login.findViewById(R.id.i_password)).setText("654321");
		login.findViewById(R.id.b_login).performClick();
		Host.next(MainTabScreenActivity.class);

		// A second start with no further input must go straight to the main tabs, with the
		// nickname that the login stored for 10002.
		Robolectric.buildActivity(StartScreenActivity.class).setup();
		Host.next(MainTabScreenActivity.class);
		assertEquals("韩梅梅", app.getSharedPreferences("USER_SETTING", 0).getString("nickName", ""));
	}

	@Test
	public void aRememberedLoginWaitsForTheServerOffTheMainThread() throws Exception {
		Host.remember("10001", "123456");
		CountDownLatch login = Host.slow("Login");
		StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
		// The latch holds the login request, so for 3 seconds the main looper must keep turning
		// quickly. Only after countDown may the main tabs appear.
		Host.staysResponsive(3000);
		login.countDown();
		Host.next(MainTabScreenActivity.class);
		Host.waitFor(start::isFinishing);
	}

	@Test
	public void withTheServerDownARememberedUserGetsTheOfflineMainScreen() throws Exception {
		Host.remember("10001", "123456");
		YydrServer.stop();
		try {
			Robolectric.buildActivity(StartScreenActivity.class).setup();
			Host.next(MainTabScreenActivity.class);
			Host.waitFor(() -> "登录失败，服务器异常!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Host.restart();
		}
	}
}

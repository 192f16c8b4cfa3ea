/*
 * Tests the square home screen as user 10002: the profile strip, the catalogue versions fetched at
 * start, the message list and rules page reached by swiping, the update offer, and the advert
 * flipper's close button, swipe and timer. swipe() feeds a down and an up event straight to
 * onTouch, so the flip depends only on the two x positions. setUp sets the static flag to 2 before
 * every test, and the update test sets it to 1, so a value set in one test never carries into the
 * next.
 */
package com.veldaza.englishdoyen.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.xmlparser.XML;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import yydr.YydrServer;

/** The square home. */
@RunWith(RobolectricTestRunner.class)
public class MainTabSquareActivityTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10002", "654321");
		app = RuntimeEnvironment.getApplication();
		MainTabSquareActivity.flag = 2;
	}

	private static void swipe(MainTabSquareActivity square, float fromX, float toX) {
		View screen = square.findViewById(R.id.screen_flipper);
		// Both events use the same time and y = 100. Going from x 100 to 400 opens the message
		// centre; going from 400 to 100 opens the rules page.
		square.onTouch(screen, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, fromX, 100, 0));
		square.onTouch(screen, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void theProfileStripShowsThePointsAndLevelTheServerAnswers() throws Exception {
		ActivityController<MainTabSquareActivity> controller = Robolectric.buildActivity(MainTabSquareActivity.class).setup();
		// Waits until the server's title is saved in USER_SETTING. The strip is read only after
		// the pause and resume that follow.
		Host.waitFor(() -> "大学生".equals(app.getSharedPreferences("USER_SETTING", 0).getString("title", "")));
		controller.pause().resume();
		MainTabSquareActivity square = controller.get();
		assertEquals("大学生", ((TextView) square.findViewById(R.id.m_sign)).getText().toString());
		assertEquals("等级:LV4", ((TextView) square.findViewById(R.id.m_level)).getText().toString());
		assertEquals("积分：380", ((TextView) square.findViewById(R.id.m_score)).getText().toString());
	}

	@Test
	public void theNewerCataloguesAreFetchedAtTheStart() throws Exception {
		Robolectric.buildActivity(MainTabSquareActivity.class).setup();
		Host.awaitNewerCatalogues();
		// All three catalogue versions must have reached "2".
		assertEquals("2", XML.getQuestionversion(app));
		assertEquals("2", XML.getversion(app));
		assertEquals("2", XML.getSentenceversion(app));
	}

	@Test
	public void messagesAreStoredListedAndDeleted() throws Exception {
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		// Waits until messageId "2" is saved, then the two messages must be listed.
		Host.waitFor(() -> "2".equals(app.getSharedPreferences("USER_SETTING", 0).getString("messageId", "")));
		swipe(square, 100, 400);
		assertEquals("消息中心", ((TextView) square.findViewById(R.id.tv_title)).getText().toString());
		ListView news = (ListView) square.findViewById(R.id.newslist);
		assertEquals(2, news.getAdapter().getCount());
		View first = news.getAdapter().getView(0, null, news);
		assertEquals("1. 欢迎使用英语达人！", ((TextView) first.findViewById(R.id.tv_news)).getText().toString());

		// The trash button asks for confirmation, and the positive button deletes the message.
		// Reloading the list with initNewsView must still show 1, so the deletion was stored, not
		// just removed from the adapter.
		first.findViewById(R.id.btn_trash).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> news.getAdapter().getCount() == 1);
		square.initNewsView();
		assertEquals(1, news.getAdapter().getCount());
	}

	@Test
	public void theRulesPageIsTheRightHandPage() throws Exception {
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		swipe(square, 400, 100);
		assertEquals("积分规则", ((TextView) square.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://www.server.example/YYDR/rulesOfPointsAndLevel.html",
				shadowOf((WebView) square.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void anOfferedUpdateIsAskedForDownloadedAndHandedToTheInstaller() throws Exception {
		// The server offers 1.1 and the flag is 1, so an update dialog naming 1.1 must appear.
		// Accepting it must end in a VIEW intent with the APK MIME type and the update file's
		// path.
		YydrServer.apkVersion = "1.1";
		MainTabSquareActivity.flag = 1;
		Robolectric.buildActivity(MainTabSquareActivity.class).setup();
		Host.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("英语达人 1.1 已发布，修正了一些问题。", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = Host.nextIntent(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/YYDR/update/EnglishDoyen.apk"));
	}

	@Test
	public void aClosedAdvertStaysHiddenOnTheNextScreens() throws Exception {
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		View advert = square.findViewById(R.id.advertising_flipper);
		assertEquals(View.VISIBLE, advert.getVisibility());
		((android.view.ViewGroup) ((android.view.ViewGroup) advert).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(View.GONE, advert.getVisibility());
		ExpandableWordActivity words = Robolectric.buildActivity(ExpandableWordActivity.class).setup().get();
		assertEquals(View.GONE, words.findViewById(R.id.advertising_flipper).getVisibility());
	}

	@Test
	public void aLongSwipeTurnsTheAdvertOnePage() throws Exception {
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		ViewFlipper advert = (ViewFlipper) square.findViewById(R.id.advertising_flipper);
		// A press at x 300 and a release at x 50 drag 250 pixels to the left, which must move the
		// flipper from child 0 to child 1.
		advert.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300, 50, 0));
		advert.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(1, advert.getDisplayedChild());
	}

	@Test
	public void theAdvertKeepsOneTimerOverResumesAndEndsItWhenClosed() throws Exception {
		// Threads present before the screen are snapshotted so that only new timers are counted.
		// After three pause/resume cycles exactly one new timer must exist, and closing the advert
		// must end it.
		Set<Thread> before = Host.timers();
		ActivityController<MainTabSquareActivity> controller = Robolectric.buildActivity(MainTabSquareActivity.class).setup();
		for (int i = 0; i < 3; i++) {
			controller.pause().resume();
		}
		Host.waitFor(() -> Host.timers().stream().filter(t -> !before.contains(t)).count() == 1);
		Host.closeAndAwaitTimers(before, controller.get());
	}
}

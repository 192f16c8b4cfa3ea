/*
 * Walks the app from its start screen under Robolectric and prints one line per screen reached.
 * Each turn advances the main looper 100 ms, then builds every activity the app has started since.
 * The walk ends once 5 seconds pass with no new screen. Lines go to the System.out captured before
 * the streams are silenced, so only they appear.
 */
package com.veldaza.englishdoyen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts EnglishDoyen under Robolectric with the backend stand-in up: launches StartScreenActivity,
 * follows each activity the app starts (and the shown tab of the main tabs), and prints each screen,
 * its class and its visible texts. Run alone: mvn -q test -Dtest=StartApp [-Duser=10001:123456 to
 * start as a remembered user].
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private final PrintStream out = System.out;

	@Test
	public void start() throws Exception {
		Host.setUp();
		// The user property takes "id:password", so "10001:123456" remembers id 10001 with
		// password 123456. Without a colon, index 1 of the split throws.
		String user = System.getProperty("user");
		if (user != null) {
			Host.remember(user.split(":")[0], user.split(":")[1]);
		}
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		show(Robolectric.buildActivity(StartScreenActivity.class).setup().get());
		long quietUntil = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < quietUntil) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// Intents without a component, such as action-only ones, are drained from the
				// queue but not shown.
				if (intent.getComponent() != null) {
					show(build(intent));
					// Each new screen restarts the 5-second quiet window.
					quietUntil = System.currentTimeMillis() + 5000;
				}
			}
			Thread.sleep(20);
		}
	}

	private static Activity build(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private void show(Activity screen) throws ClassNotFoundException {
		List<String> texts = new ArrayList<String>();
		texts(screen.getWindow().getDecorView(), texts);
		out.println("screen " + screen.getClass().getName() + ": " + String.join(" | ", texts));
		// A tab screen's content is a separate activity, so the current tab's intent is built and
		// shown in turn, recursively if it is tabs again.
		if (screen instanceof TabActivity) {
			show(build(shadowOf(shadowOf(((TabActivity) screen).getTabHost()).getCurrentTabSpec()).getContentAsIntent()));
		}
	}

	private static void texts(View view, List<String> texts) {
		// A hidden view is skipped with its whole subtree, and a text view with empty text adds
		// nothing.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

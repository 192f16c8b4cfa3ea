package com.veldaza.englishdoyen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.db.DBManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import yydr.YydrServer;

/**
 * The host's part that a device and its network would do: /data/data made, one empty SD card for
 * the whole run (the app keeps its paths in statics), a fresh copy of the bundled database, the
 * backend stand-in up at its seed, every sound playable.
 */
public class Host {
	/**
	 * Made absolute once, so every later use names the same folder whatever the working directory
	 * is.
	 */
	private static final File SD_CARD = new File("target/sdcard").getAbsoluteFile();

	public static void setUp() throws Exception {
		new File("/data/data").mkdirs();
		// Removing the file makes the app copy its bundled database afresh.
		new File(DBManager.DATABASE_PATH, DBManager.DATABASE_FILENAME).delete();
		// The card's folder is emptied rather than replaced, because the app keeps paths from the
		// first test in statics.
		delete(SD_CARD);
		ShadowEnvironment.setExternalStorageDirectory(SD_CARD.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageTools.advertisingStatus = View.VISIBLE;
		// Every data source gets media info, so no sound fails to prepare.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		YydrServer.start();
		YydrServer.reset();
	}

	/** The stand-in back up after a test took it down. */
	public static void restart() {
		try {
			YydrServer.start();
		} catch (Exception e) {
			// Wrapped so that callers without a throws clause can call it from a finally block.
			throw new IllegalStateException(e);
		}
	}

	private static void delete(File file) {
		// listFiles is null for a plain file or a missing path, so this handles both. Children go
		// first because a folder must be empty to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Waits until the square's check has fetched the stand-in's newer catalogues: the question one
	 * comes last, twice, so it is complete and has stayed so for a while.
	 */
	public static void awaitNewerCatalogues() throws InterruptedException {
		File question = new File(SD_CARD, "YYDR/XMLVersion/question_list.xml");
		// An array so the lambda can update the count. A read error or an incomplete file resets
		// it to zero.
		int[] stable = { 0 };
		waitFor(() -> {
			try {
				String xml = new String(Files.readAllBytes(question.toPath()), StandardCharsets.UTF_8);
				stable[0] = xml.contains("version=\"2\"") && xml.contains("</list>") ? stable[0] + 1 : 0;
			} catch (IOException e) {
				stable[0] = 0;
			}
			// Ten matching reads in a row, each at least 20 ms apart.
			return stable[0] >= 10;
		});
	}

	/** A slow network: requests to that path of the stand-in wait until the latch is counted down. */
	public static CountDownLatch slow(String path) {
		CountDownLatch latch = new CountDownLatch(1);
		YydrServer.slow.put(path, latch);
		return latch;
	}

	/** The call on the main thread comes back at once: it waits for no answer of the network. */
	public static void returnsAtOnce(Runnable call) {
		long start = System.currentTimeMillis();
		call.run();
		// Measured in wall time: the main thread must hand back within 3 s.
		assertTrue("the main thread waited", System.currentTimeMillis() - start < 3000);
	}

	/** The main thread's queue runs for a while, each turn of it quick. */
	public static void staysResponsive(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each 100 ms turn of the main looper's clock must itself come back within 3 s.
			returnsAtOnce(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
			Thread.sleep(20);
		}
	}

	/** The screens destroyed as the system does when they close: the timer threads started since then end. */
	public static void closeAndAwaitTimers(Set<Thread> before, Activity... screens) throws InterruptedException {
		Set<Thread> own = timers();
		own.removeAll(before);
		// Ensures the screens did start a timer; otherwise the wait below would pass without
		// testing anything.
		assertFalse(own.isEmpty());
		for (Activity screen : screens) {
			new Instrumentation().callActivityOnDestroy(screen);
		}
		waitFor(() -> own.stream().noneMatch(Thread::isAlive));
	}

	/** The live timer threads. */
	public static Set<Thread> timers() {
		// java.util.Timer names its threads "Timer-0", "Timer-1", and so on.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
				.collect(Collectors.toSet());
	}

	/** A user that "remember me" keeps logged in. */
	public static void remember(String userId, String password) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("USER_INF", 0).edit().putString("userId", userId).putString("password", password).commit();
		// firstlogin 1 skips the intro; without a saved user it leads to login instead.
		app.getSharedPreferences("com.login", 0).edit().putInt("firstlogin", 1).putInt("remindme", 1)
				.putInt("bindEmail", 1).commit();
	}

	/**
	 * Runs the main thread's queue, its clock going forward, until the condition holds: answers come
	 * back on background threads.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Advancing the looper's clock lets delayed posts run. The condition is checked after
			// each turn, before the 15 s limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Gives background threads time to answer.
			Thread.sleep(20);
		}
	}

	/** The next screen of the given class that the app starts, brought up as the system would. */
	public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
		// Built with the started intent, so its extras reach the screen.
		return Robolectric.buildActivity(screen, nextIntent(screen.getName())).setup().get();
	}

	/** The next activity intent the app starts whose class or action is the given one. */
	public static Intent nextIntent(String classOrAction) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent intent;
			// Intents that don't match are consumed here and will not be seen by a later call.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (classOrAction.equals(intent.getAction())
						|| intent.getComponent() != null && intent.getComponent().getClassName().equals(classOrAction)) {
					started[0] = intent;
					return true;
				}
			}
			return false;
		});
		return started[0];
	}

	/** The first view of that class in the tree, depth first. */
	public static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View page(Activity play) {
		ListView list = (ListView) play.findViewById(R.id.list);
		// Without populating, the list has no child views and getChildAt(0) is null.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	/** Taps the given text: the tap goes to the first view from it upwards that takes clicks. */
	public static void click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Several views may match; the first in tree order is the one tapped.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The result that a finished screen hands back to the one that started it. */
	public static void handBack(Activity from, Activity to) {
		ShadowActivity finished = shadowOf(from);
		// This works only for a screen built from the intent that `to` started, as next() does.
		shadowOf(to).receiveResult(from.getIntent(), finished.getResultCode(), finished.getResultIntent());
	}
}

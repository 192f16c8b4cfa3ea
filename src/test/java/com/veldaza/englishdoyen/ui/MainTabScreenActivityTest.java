/*
 * Checks the main tab screen under Robolectric. Clicking its radio buttons must switch the tab
 * host and the tab index the app stores. Building the screen after setUp must also open the
 * BindEmailActivity reminder. The reminder tests reach it through reminder(), press one of its
 * three controls, and then check that it finishes, that a preference is written, or which screen
 * opens next.
 */
package com.veldaza.englishdoyen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.ui.setting.PersonSettingBindEmailActivity;
import com.veldaza.englishdoyen.ui.user.BindEmailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main tabs and the bind-e-mail reminder. */
@RunWith(RobolectricTestRunner.class)
public class MainTabScreenActivityTest {
	/**
	 * Application context, used only to read the "com.login" shared preferences after a reminder
	 * choice.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theRadioButtonsSwitchSquareRankingAndPerson() {
		// Host.remember gets user 10001's id and password before the screen is built, so the tab
		// screen starts with them in place.
		Host.remember("10001", "123456");
		MainTabScreenActivity main = Robolectric.buildActivity(MainTabScreenActivity.class).setup().get();
		RadioGroup radios = (RadioGroup) main.findViewById(R.id.main_radio);
		// tabs and buttons are parallel by i: clicking "radio_button" + buttons[i] must show
		// tabs[i]. For example, i = 0 clicks radio_button1, expects TAB_RANKING and a stored index
		// of 2. The order 1, 2, 0 makes every click move to a different tab.
		String[] tabs = { MainTabScreenActivity.TAB_RANKING, MainTabScreenActivity.TAB_PERSON, MainTabScreenActivity.TAB_SQUARE };
		int[] buttons = { 1, 2, 0 };
		for (int i = 0; i < tabs.length; i++) {
			RadioButton radio = (RadioButton) radios.findViewWithTag("radio_button" + buttons[i]);
			radio.performClick();
			assertEquals(tabs[i], main.getTabHost().getCurrentTabTag());
			assertTrue(radio.isSelected());
			// The stored tab index is the button suffix plus one, so the square button (suffix 0)
			// stores 1.
			assertEquals(buttons[i] + 1, ApplicationProxy.getApp().getMyTabIndex());
		}
	}

	/**
	 * Each call builds a fresh main screen, which is how "the next start" is modelled. Host.next
	 * is relied on to hand back the BindEmailActivity that screen launched.
	 */
	private BindEmailActivity reminder() throws Exception {
		Robolectric.buildActivity(MainTabScreenActivity.class).setup();
		return Host.next(BindEmailActivity.class);
	}

	@Test
	public void laterRemindsAgainAtTheNextStart() throws Exception {
		BindEmailActivity reminder = reminder();
		// After "later" finishes the reminder, a second reminder() call must find a new one, so
		// this choice must not store anything that suppresses it.
		reminder.findViewById(R.id.button2).performClick();
		assertTrue(reminder.isFinishing());
		reminder();
	}

	@Test
	public void neverStopsTheReminder() throws Exception {
		BindEmailActivity reminder = reminder();
		// The check reads with default 0, so it fails unless the checkbox both finishes the
		// reminder and writes bindEmail = 1.
		reminder.findViewById(R.id.checkBox1).performClick();
		assertTrue(reminder.isFinishing());
		assertEquals(1, app.getSharedPreferences("com.login", 0).getInt("bindEmail", 0));
	}

	@Test
	public void bindNowOpensTheEmailEditor() throws Exception {
		// The bind-now button must launch the e-mail editor of the settings screens.
		reminder().findViewById(R.id.button1).performClick();
		Host.next(PersonSettingBindEmailActivity.class);
	}
}

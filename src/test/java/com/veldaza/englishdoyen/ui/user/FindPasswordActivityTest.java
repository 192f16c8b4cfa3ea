/*
 * Checks the find-password screen against YydrServer. A well-formed known email is accepted and
 * the screen closes, an unknown id is refused and the screen stays, and a name of neither form is
 * refused at once. ask types the name and presses the button, and each outcome is read from the
 * latest toast against the screen's own strings.
 */
package com.veldaza.englishdoyen.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a password. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
	private FindPasswordActivity find;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
	}

	private void ask(String name) {
		((EditText) find.findViewById(R.id.login_usermail_edit)).setText(name);
		find.findViewById(R.id.login_login_btn).performClick();
	}

	@Test
	public void aKnownEmailIsAcceptedByTheServer() throws Exception {
		ask("hanmeimei@school.example");
		Host.waitFor(() -> find.successString.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(find.isFinishing());
	}

	@Test
	public void anUnknownIdIsRefusedByTheServer() throws Exception {
		ask("99999");
		Host.waitFor(() -> find.failString.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}

	@Test
	public void aBadlyFormedNameIsRefusedBeforeSending() {
		ask("hanmeimei");
		// Checked at once, with no wait, since this name is refused before any request is made.
		assertEquals(find.toastString, ShadowToast.getTextOfLatestToast());
	}
}

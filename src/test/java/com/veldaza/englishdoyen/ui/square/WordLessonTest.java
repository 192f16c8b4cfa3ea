/*
 * Takes one word lesson from the square's first button through the word catalogue to the mode
 * screen, then through each of its four play modes, the answer review and the score screen. setUp
 * ends only once the file named by the mode screen's fileName extra exists, so every test starts
 * with lesson1.xls on disk. The mode helper taps a button on that one shared mode screen and picks
 * up the screen it starts. Reviews and scores return to earlier screens through Host.handBack.
 * Other tests check the tap delay on the mode buttons, the back key on the review, the score
 * totals arriving off the main thread, and the advert timers.
 */
package com.veldaza.englishdoyen.ui.square;

import static com.veldaza.englishdoyen.Host.first;
import static com.veldaza.englishdoyen.Host.handBack;
import static com.veldaza.englishdoyen.Host.page;
import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;

import java.io.File;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A word lesson from the catalogue through its four modes, the review and the score. */
@RunWith(RobolectricTestRunner.class)
public class WordLessonTest {
	/**
	 * The mode screen reached in setUp; every mode button is tapped on this one instance.
	 */
	private WordFunctionChooseActivity modes;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10001", "123456");
		MainTabSquareActivity square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		Host.awaitNewerCatalogues();
		// The first Button under the square's scroll view opens the word catalogue.
		first(square.findViewById(R.id.scrollView1), android.widget.Button.class).performClick();
		ExpandableWordActivity words = Host.next(ExpandableWordActivity.class);
		ExpandableListView list = (ExpandableListView) words.findViewById(R.id.expandable_Wordlist);
		// Group 0, child 0 is built straight from the adapter; its first image button opens the
		// first lesson.
		View unit = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		first(unit, ImageButton.class).performClick();
		modes = Host.next(WordFunctionChooseActivity.class);
		File lesson = new File(modes.getIntent().getStringExtra("fileName"));
		// The lesson file is not on disk at once, so the test waits for it before any mode reads
		// it.
		Host.waitFor(lesson::exists);
		assertEquals("lesson1.xls", lesson.getName());
	}

	private <T extends Activity> T mode(int button, Class<T> play) throws Exception {
		modes.findViewById(button).performClick();
		return Host.next(play);
	}

	@Test
	public void chineseToEnglishIsAnsweredReviewedAndScored() throws Exception {
		WordPlayActivity play = mode(R.id.button1, WordPlayActivity.class);
		assertEquals("1. 苹果", text(page(play), R.id.content));
		// The three questions are answered B, C and D; the review later shows D for the third.
		page(play).findViewById(R.id.l_b).performClick();
		play.nextClick(null);
		assertEquals("2. 书", text(page(play), R.id.content));
		page(play).findViewById(R.id.l_c).performClick();
		play.nextClick(null);
		page(play).findViewById(R.id.l_d).performClick();
		play.submitClick(null);

		WordAnswerCheckActivity check = Host.next(WordAnswerCheckActivity.class);
		GridView answers = (GridView) check.findViewById(R.id.wordgridview);
		assertEquals("D", text(answers.getAdapter().getView(2, null, answers), R.id.tv_answer));
		// Tapping the third answer returns to the play screen at question 3, from which the lesson
		// is submitted again.
		answers.performItemClick(null, 2, 2);
		handBack(check, play);
		assertEquals("3. 猫", text(page(play), R.id.content));

		play.submitClick(null);
		check = Host.next(WordAnswerCheckActivity.class);
		check.submitClick(null);
		ScoreShowActivity score = Host.next(ScoreShowActivity.class);
		// Two right of three gives 66, with the fraction dropped; the totals 276 and 186 come from
		// the server, and the first of them is waited for.
		assertEquals("66", text(score.getWindow().getDecorView(), R.id.tv_exam_score));
		assertEquals("2道题", text(score.getWindow().getDecorView(), R.id.tv_right));
		Host.waitFor(() -> "276".equals(text(score.getWindow().getDecorView(), R.id.tv_sum_score)));
		assertEquals("186", text(score.getWindow().getDecorView(), R.id.tv_score));

		// From the score screen back to the review, where a tap on the third answer starts the
		// play screen with flag 1 and pageNum 2, the same as the tapped position.
		score.wrongClick(null);
		handBack(score, check);
		answers = (GridView) check.findViewById(R.id.wordgridview);
		answers.performItemClick(null, 2, 2);
		Intent wrong = Host.nextIntent(WordPlayActivity.class.getName());
		assertEquals(1, wrong.getIntExtra("flag", 0));
		assertEquals(2, wrong.getIntExtra("pageNum", 0));
	}

	@Test
	public void englishToChineseShowsTheWordAndItsMeanings() throws Exception {
		WordPlayActivity play = mode(R.id.button2, WordPlayActivity.class);
		// English to Chinese shows the English word as the question and its Chinese meaning as an
		// option.
		assertEquals("1. apple", text(page(play), R.id.content));
		assertEquals("苹果", text(page(play), R.id.t1));
	}

	@Test
	public void listenAndChooseKeepsTheWordHiddenUntilAskedFor() throws Exception {
		WordPlayVoiceActivity play = mode(R.id.button3, WordPlayVoiceActivity.class);
		View page = page(play);
		// The reminder starts invisible; the remind button fills it with the word and shows it.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_remind).getVisibility());
		page.findViewById(R.id.remindButton).performClick();
		assertEquals("apple", text(page, R.id.tv_remind));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_remind).getVisibility());
	}

	@Test
	public void listenAndSpellScoresTheTypedWordsIgnoringCase() throws Exception {
		WordPlayVoiceEnglishActivity play = mode(R.id.button4, WordPlayVoiceEnglishActivity.class);
		assertEquals("苹果", text(page(play), R.id.tvChinese));
		((EditText) page(play).findViewById(R.id.editText1)).setText("Apple");
		play.nextClick(null);
		((EditText) page(play).findViewById(R.id.editText1)).setText("bok");
		play.submitClick(null);
		WordAnswerCheckActivity check = Host.next(WordAnswerCheckActivity.class);
		assertEquals(1, check.getIntent().getIntExtra("right", -1));
	}

	@Test
	public void aSecondTapWithinTheDelayOpensOnlyTheLastMode() throws Exception {
		// Two taps in a row start only the second, type 2. Real and then three seconds of looper
		// time pass, and no delayed start from the first tap follows.
		modes.findViewById(R.id.button1).performClick();
		modes.findViewById(R.id.button2).performClick();
		assertEquals(2, Host.nextIntent(WordPlayActivity.class.getName()).getIntExtra("type", 0));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theReviewClosesOnBackOnly() throws Exception {
		WordPlayActivity play = mode(R.id.button1, WordPlayActivity.class);
		play.submitClick(null);
		WordAnswerCheckActivity check = Host.next(WordAnswerCheckActivity.class);
		// A volume key leaves the review open; only the back key finishes it.
		check.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(check.isFinishing());
		check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(check.isFinishing());
	}

	@Test
	public void theScoreScreenWaitsForTheTotalsOffTheMainThread() throws Exception {
		// The score screen is built while the server's answer for AboutExerciseOfWord is held, so
		// building it must return first. With 3 right of 3 at 100, it shows a score of 220 once
		// the answer is let through.
		CountDownLatch sent = Host.slow("AboutExerciseOfWord");
		Intent result = new Intent().putExtra("examScore", 100).putExtra("num", 3).putExtra("right", 3);
		ScoreShowActivity[] score = new ScoreShowActivity[1];
		Host.returnsAtOnce(() -> score[0] = Robolectric.buildActivity(ScoreShowActivity.class, result).setup().get());
		sent.countDown();
		Host.waitFor(() -> "220".equals(text(score[0].getWindow().getDecorView(), R.id.tv_score)));
	}

	@Test
	public void theWordScreensEndTheirAdvertTimersWhenClosed() throws Exception {
		// Threads taken before any word screen is opened; the catalogue here is built on its own,
		// not reached from the square.
		Set<Thread> before = Host.timers();
		ExpandableWordActivity words = Robolectric.buildActivity(ExpandableWordActivity.class).setup().get();
		WordPlayActivity play = mode(R.id.button1, WordPlayActivity.class);
		play.submitClick(null);
		WordAnswerCheckActivity check = Host.next(WordAnswerCheckActivity.class);
		WordPlayVoiceActivity listen = mode(R.id.button3, WordPlayVoiceActivity.class);
		WordPlayVoiceEnglishActivity spell = mode(R.id.button4, WordPlayVoiceEnglishActivity.class);
		// Closes the five screens and checks their timers against the set taken before.
		Host.closeAndAwaitTimers(before, words, play, check, listen, spell);
	}
}

/*
 * Drives a logged-in user through a sentence lesson and a listening lesson, from a catalogue
 * button on the square to the answer review and the score screen. It also checks that lesson
 * downloads and score submissions leave the main thread free, and that the advert timers of these
 * screens end. setUp opens the square only after Host has set up and remembered user 10001. The
 * lesson helper finds a lesson button on the square. The submit helper sends a review's score
 * twice: first with YydrServer stopped, then with the server's answer held back. The score screens
 * are then checked against the server's store.
 */
package com.veldaza.englishdoyen.ui.square;

import static com.veldaza.englishdoyen.Host.first;
import static com.veldaza.englishdoyen.Host.handBack;
import static com.veldaza.englishdoyen.Host.page;
import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** A sentence lesson and a listening lesson of the question sea, from the square. */
@RunWith(RobolectricTestRunner.class)
public class SentenceAndQuestionLessonTest {
	/**
	 * The square opened in setUp; every lesson button in these tests is reached from it.
	 */
	private MainTabSquareActivity square;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10001", "123456");
		square = Robolectric.buildActivity(MainTabSquareActivity.class).setup().get();
		// Done before any test touches the square; the catalogue screens read by lesson are opened
		// only after this returns.
		Host.awaitNewerCatalogues();
	}

	/** Opens the catalogue behind the square's n-th button: the button of a lesson of its first unit. */
	private ImageButton lesson(int button, Class<? extends Activity> catalogue, int list, int lesson) throws Exception {
		((ViewGroup) ((ViewGroup) square.findViewById(R.id.scrollView1)).getChildAt(0)).getChildAt(button).performClick();
		// The square's n-th button starts this catalogue screen, which Host.next picks up; list is
		// the id of its expandable list.
		ExpandableListView lessons = (ExpandableListView) Host.next(catalogue).findViewById(list);
		// The view for group 0, child 0 is built straight from the adapter with no view to reuse,
		// so its rows exist without a layout pass.
		ViewGroup unit = (ViewGroup) lessons.getExpandableListAdapter().getChildView(0, 0, true, null, lessons);
		// Its second child holds the row of lesson buttons; lesson picks one by position, so 1 is
		// the second lesson and 0 the first.
		ViewGroup row = (ViewGroup) ((ViewGroup) unit.getChildAt(1)).getChildAt(0);
		return first(row.getChildAt(lesson), ImageButton.class);
	}

	/** The server down, the score is not sent and the review says so; a slow answer is awaited off the main thread. */
	private void submit(Runnable submit, String path) throws Exception {
		// Stopped before the submit so that this first send fails; the finally restarts the server
		// even if the toast never comes, so later steps and tests have it.
		YydrServer.stop();
		try {
			submit.run();
			Host.waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Host.restart();
		}
		// The same submit runs a second time with the server's answer for path held by the latch:
		// returnsAtOnce has to come back while the latch is still closed, and only then is the
		// answer let through.
		CountDownLatch sent = Host.slow(path);
		Host.returnsAtOnce(submit);
		sent.countDown();
	}

	@Test
	public void aSentenceLessonIsAnsweredReviewedAndItsScoreSent() throws Exception {
		// Button 1 of the square leads to the sentence catalogue; the second lesson of its first
		// unit is opened.
		lesson(1, ExpandableSentenceActivity.class, R.id.expandable_Sentencelist, 1).performClick();
		SentenceChineseActivity play = Host.next(SentenceChineseActivity.class);
		assertEquals("共2道题", text(play.getWindow().getDecorView(), R.id.total_topic));
		assertEquals("你叫什么名字", text(page(play), R.id.TextViewC));
		// Question 1 is answered C and question 2 is answered A. The review shows A at index 1,
		// and that question's correct answer is D, so one of two is right and the exam score reads
		// 50.
		page(play).findViewById(R.id.choose_C).performClick();
		play.nextClick(null);
		page(play).findViewById(R.id.choose_A).performClick();
		play.submitClick(null);

		SentenceScoreShow review = Host.next(SentenceScoreShow.class);
		GridView answers = (GridView) review.findViewById(R.id.wordgridview);
		assertEquals("A ", text(answers.getAdapter().getView(1, null, answers), R.id.tv_answer));
		submit(() -> review.submitClick(null), "AboutExerciseOfSentence");
		ScoreShowActivity score = Host.next(ScoreShowActivity.class);
		// Read as soon as the score screen opens: entry 1 of user 10001's scores in the server's
		// store is already 110, while entry 0 is checked at 120 only after the screen shows 110.
		assertEquals(110, YydrServer.store.users.get("10001").scores[1]);
		assertEquals("50", text(score.getWindow().getDecorView(), R.id.tv_exam_score));
		Host.waitFor(() -> "110".equals(text(score.getWindow().getDecorView(), R.id.tv_score)));
		assertEquals(120, YydrServer.store.users.get("10001").scores[0]);

		// Back from the score screen to the review, whose grid still answers a tap on question 2
		// by opening it with its correct answer.
		score.wrongClick(null);
		handBack(score, review);
		answers.performItemClick(null, 1, 1);
		SentenceChineseActivity wrong = Host.next(SentenceChineseActivity.class);
		assertEquals("正确答案: D", text(wrong.getWindow().getDecorView(), R.id.Mychronometers));
	}

	@Test
	public void aListeningLessonIsAnsweredReviewedAndItsScoreSent() throws Exception {
		// Button 2 of the square leads to the question sea; here the first lesson of its first
		// unit is opened.
		lesson(2, ExpandableSeaActivity.class, R.id.expandable_Questionlist, 0).performClick();
		QuestionListeningActivity play = Host.next(QuestionListeningActivity.class);
		assertEquals("1.Question", text(page(play), R.id.textViewContent));
		assertEquals("a book", text(page(play), R.id.questionB));
		// B then C are both right, giving an exam score of 100; the sum and score figures below
		// are the server's totals.
		page(play).findViewById(R.id.Questionchoose_B).performClick();
		play.nextClick(null);
		page(play).findViewById(R.id.Questionchoose_C).performClick();
		play.submitClick(null);

		QuestionScoreShow review = Host.next(QuestionScoreShow.class);
		submit(() -> review.submitClick(null), "AboutExerciseOfQuestion");
		QuestionShow score = Host.next(QuestionShow.class);
		assertEquals("100", text(score.getWindow().getDecorView(), R.id.tv_exam_score));
		assertEquals("310", text(score.getWindow().getDecorView(), R.id.tv_sum_score));
		assertEquals("130", text(score.getWindow().getDecorView(), R.id.tv_score));
	}

	@Test
	public void aLessonIsDownloadedOffTheMainThread() throws Exception {
		// The download request is held by the latch while the lesson button is tapped, so the tap
		// must return before the lesson arrives; the lesson screen opens once the latch is
		// released. The listening lesson is checked the same way.
		CountDownLatch download = Host.slow("Download");
		ImageButton sentences = lesson(1, ExpandableSentenceActivity.class, R.id.expandable_Sentencelist, 1);
		Host.returnsAtOnce(sentences::performClick);
		download.countDown();
		Host.next(SentenceChineseActivity.class);

		download = Host.slow("Download");
		ImageButton listening = lesson(2, ExpandableSeaActivity.class, R.id.expandable_Questionlist, 0);
		Host.returnsAtOnce(listening::performClick);
		download.countDown();
		Host.next(QuestionListeningActivity.class);
	}

	@Test
	public void aFailedDownloadSaysSo() throws Exception {
		ImageButton sentences = lesson(1, ExpandableSentenceActivity.class, R.id.expandable_Sentencelist, 1);
		// With the server down, the lesson button's download fails and the timeout toast is shown;
		// the finally brings the server back for later tests.
		YydrServer.stop();
		try {
			sentences.performClick();
			Host.waitFor(() -> ShadowToast.showedToast("网络下载超时！"));
		} finally {
			Host.restart();
		}
	}

	@Test
	public void theLessonScreensEndTheirAdvertTimersWhenClosed() throws Exception {
		// Threads taken before any lesson screen is opened, so that closing the six screens below
		// can be checked against this set.
		Set<Thread> before = Host.timers();
		ImageButton sentences = lesson(1, ExpandableSentenceActivity.class, R.id.expandable_Sentencelist, 1);
		sentences.performClick();
		SentenceChineseActivity play = Host.next(SentenceChineseActivity.class);
		// Submitted with nothing answered, only to reach the review screen, whose timer is checked
		// too.
		play.submitClick(null);
		SentenceScoreShow review = Host.next(SentenceScoreShow.class);
		ImageButton listening = lesson(2, ExpandableSeaActivity.class, R.id.expandable_Questionlist, 0);
		listening.performClick();
		QuestionListeningActivity listen = Host.next(QuestionListeningActivity.class);
		listen.submitClick(null);
		QuestionScoreShow questions = Host.next(QuestionScoreShow.class);
		// The two catalogue screens are found through the context of their lesson buttons.
		Host.closeAndAwaitTimers(before, (Activity) sentences.getContext(), play, review,
				(Activity) listening.getContext(), listen, questions);
	}
}

/*
 * Opens speaking practice, the question-choice screen and the sentence score screen straight from
 * intents rather than from the square. Each lesson is first fetched with HttpConnect into a Unit1
 * folder on external storage. The intent then carries the extras that the catalogue screen would
 * hand on. The speaking tests long-press to record, submit the recording on the Submit_sentence
 * screen, and wait for the recogniser's reply, once with YydrServer up and once with it stopped.
 */
package com.veldaza.englishdoyen.ui.square;

import static com.veldaza.englishdoyen.Host.handBack;
import static com.veldaza.englishdoyen.Host.page;
import static com.veldaza.englishdoyen.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaza.englishdoyen.Host;
import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.HttpConnect;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yydr.YydrServer;

/** Speaking practice, and the screens that nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {
	@Before
	public void setUp() throws Exception {
		Host.setUp();
		Host.remember("10001", "123456");
	}

	/** Lesson 1 downloaded as its catalogue screen does, and the extras that the screen hands on. */
	private Intent lesson(Class<?> screen, String folder, String address) throws Exception {
		// The folder for unit 1 of the given course under external storage; the lesson sheet and
		// its sounds are looked for here.
		String dir = Environment.getExternalStorageDirectory() + "/YYDR/" + folder + "/Unit1/";
		// Fetches lesson1.zip for the catalogue address into that folder; fileName then names
		// lesson1.xls in the same folder, and mp3Path and path are both the folder itself.
		HttpConnect.DownloadUrlConnect("http://downloads.example/YYDR/Download", address, "lesson1.zip", dir);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("fileName", dir + "lesson1.xls")
				.putExtra("mp3Path", dir).putExtra("path", dir);
	}

	private SentenceEnglishActivity speaking() throws Exception {
		// Sentence lesson 2/1/1 is opened in the choice screen, whose English button leads to
		// speaking practice.
		SentenceChooseActivity choose = Robolectric.buildActivity(SentenceChooseActivity.class,
				lesson(SentenceChooseActivity.class, "SENTENCE/日常口语", "sentence/2/1/1")).setup().get();
		choose.findViewById(R.id.buttonEnglish).performClick();
		return Host.next(SentenceEnglishActivity.class);
	}

	/** A long press records; the recording is submitted. */
	private void speak(SentenceEnglishActivity english) throws Exception {
		View speak = english.findViewById(R.id.speakButtons);
		// The long press starts recording. The release is fed straight to the screen's onTouch as
		// an ACTION_UP at 0,0 timed now, since no real touch follows a performed long click.
		speak.performLongClick();
		english.onTouch(speak, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		Submit_sentence submit = Host.next(Submit_sentence.class);
		submit.findViewById(R.id.play_submit).performClick();
		// After submitting, control passes from the Submit_sentence screen back to the speaking
		// screen, where the reply is shown.
		handBack(submit, english);
	}

	@Test
	public void aLongPressRecordsAndTheSubmittedRecordingIsRecognised() throws Exception {
		SentenceEnglishActivity english = speaking();
		ListView list = (ListView) english.findViewById(R.id.lists);
		// The list is filled so that its first row exists and can be read.
		org.robolectric.Shadows.shadowOf(list).populateItems();
		assertEquals("1. 你好！", text(list.getChildAt(0), R.id.tvChinese));

		speak(english);
		TextView notice = (TextView) english.findViewById(R.id.notice);
		Host.waitFor(() -> notice.getText().toString().startsWith("Google返回---(stand-in recogniser)"));
		assertEquals("Hello!", text(english.getWindow().getDecorView(), R.id.textViewanswer));
	}

	@Test
	public void withTheRecogniserUnreachableTheUserIsToldAndMaySpeakAgain() throws Exception {
		SentenceEnglishActivity english = speaking();
		YydrServer.stop();
		try {
			speak(english);
			Host.waitFor(() -> "网络连接异常，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
			// The speak button stays visible after the failure, so the user can record again.
			assertEquals(View.VISIBLE, english.findViewById(R.id.speakButtons).getVisibility());
		} finally {
			Host.restart();
		}
	}

	@Test
	public void questionChooseLoadsOnlyTheLastChoiceAndNothingOnceLeft() throws Exception {
		// The extra "xml" is set to "0" alongside the lesson extras for the question-choice
		// screen.
		Intent lesson = lesson(QuestionChoose.class, "QUESTION/listening听力", "question/3/1/1").putExtra("xml", "0");
		QuestionChoose choose = Robolectric.buildActivity(QuestionChoose.class, lesson).setup().get();
		choose.findViewById(R.id.buttonChinese).performClick();
		choose.findViewById(R.id.buttonEnglish).performClick();
		// Chinese then English are tapped at once; the only start seen is the English one, type 2.
		assertEquals(2, Host.nextIntent(QuestionListeningActivity.class.getName()).getIntExtra("type", 0));

		ActivityController<QuestionChoose> left = Robolectric.buildActivity(QuestionChoose.class, lesson).setup();
		left.get().findViewById(R.id.buttonChinese).performClick();
		// A second screen is left right after its tap: it is paused, stopped and destroyed, then
		// real and then four seconds of looper time pass, and still nothing is started.
		left.pause().stop().destroy();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void questionChooseLoadsItsLessonIntoTheQuestionSea() throws Exception {
		QuestionChoose choose = Robolectric.buildActivity(QuestionChoose.class,
				lesson(QuestionChoose.class, "QUESTION/listening听力", "question/3/1/1").putExtra("xml", "0")).setup().get();
		choose.findViewById(R.id.buttonChinese).performClick();
		QuestionListeningActivity play = Host.next(QuestionListeningActivity.class);
		// The first question of listening lesson 3/1/1 is shown numbered 1.
		assertEquals("1.q1_1", text(page(play), R.id.textViewContent));
	}

	@Test
	public void sentenceShowShowsTheScoreItIsGiven() {
		SentenceShow show = Robolectric.buildActivity(SentenceShow.class,
				new Intent().putExtra("examScore", 80.0).putExtra("num", 5).putExtra("right", 4)).setup().get();
		assertEquals("80.0", text(show.getWindow().getDecorView(), R.id.tv_exam_score));
		assertEquals("4道题", text(show.getWindow().getDecorView(), R.id.tv_right));
		assertEquals("1道题", text(show.getWindow().getDecorView(), R.id.tv_wrong));
	}
}

/*
 * Runs a sentence quiz. Questions loaded from DBService fill the static exam list, and
 * SentenceChineseAdapter shows one at a time at index local, with the saved choice in choose; the
 * previous, next and submit handlers move and refresh these. A Timer fires every 5 s after a 3 s
 * delay and, through myHandler, advances an advertising ViewFlipper that also follows left and
 * right swipes. Submitting scores every question and starts SentenceScoreShow for a result, and a
 * returned initdata of 1 jumps back to a chosen page. When flags equals 2, the navigation buttons
 * are hidden and the clock shows the correct answer instead of the time.
 */
package com.veldaza.englishdoyen.ui.square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.SentenceChineseAdapter;
import com.veldaza.englishdoyen.bean.EngToSen;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SentenceChineseActivity extends AdvertisingActivity {
	/**
	 * Reference to this activity, used as the Context for the adapter and the intents.
	 */
	SentenceChineseActivity context = SentenceChineseActivity.this;
	/**
	 * Swipe start and end x positions; their difference decides the advertising page change.
	 */
	private float touchDownX;
	private float touchUpX;
	boolean  onclickflag;
	private TimerTask mTimerTask;
	private DBService mDBService;
	private ViewFlipper viewFlipper;
	private ViewFlipper advertising;
	private SentenceChineseAdapter mAdapter;
	private ListView listview;
	private Intent intent;
	private String mp3Path;
	/**
	 * Static, so it is replaced on each onCreate and shared by every instance of this activity.
	 */
	public static List<EngToSen> exam;
	private int flags;
	/**
	 * When 1, the intent also carries the chosen answer (Achoose) and the correct answer, used by
	 * pagePostion and by the answer label.
	 */
	private int flagNumber;
	private char achoose;
	private char rightAnswer;
	 private Chronometer time;
	private  final static int DO_UPDATE = 0;
	/**
	 * Timer callbacks run on the timer's thread; posting DO_UPDATE here moves the flip onto the
	 * main thread.
	 */
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_UPDATE:
				showNext(advertising);
				break;
			}
		}
	};
	private double score;
	private int right;
	private String[] answers;
	private String[] rightAnswers;
	 boolean flag =true;
	private TextView tv;
	/**
	 * The flags value that turns on the mode set up by wrongExamModel.
	 */
	private int wrongExamModel=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_page_show);
		// initView must come first because it loads exam and mp3Path, which the adapter takes.
		initView();
		mAdapter = new SentenceChineseAdapter(context, exam, mp3Path);
		listview.setAdapter(mAdapter);
		Intent i=getIntent();
		flags=i.getIntExtra("flags", 0);
		// flagNumber and the passed answers are read before pagePostion, which uses them.
		flagNumber=i.getIntExtra("flagNumber", 0);
		if(flagNumber==1){
			achoose=i.getCharExtra("Achoose", '0');
			rightAnswer=i.getCharExtra("rightAnswer", '0');
		}
		Log.e("stops", flagNumber+" >> "+achoose);
		wrongExamModel(flags);
				pagePostion(i.getIntExtra("pageNum", 0));
				Log.i("stop", "传回参数"+flags+" pagenumn"+i.getIntExtra("pageNum", 0));
				getintDate();
				ViewFlipperTouch();
				// Both the timer and the task come from getintDate, so it must run before this
				// line; the first flip comes after 3 s, then every 5 s.
				mTimer.schedule(mTimerTask, 3000, 5000);
	}
	public void getintDate() {
		// A daemon timer does not keep the process alive on its own.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}
	public void ViewFlipperTouch() {
		advertising = (ViewFlipper) this.findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {
			boolean isClick = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and UP return true so the flipper keeps getting the gesture, while other
				// actions return false. A move of more than 100 px to the right shows the previous
				// ad and more than 100 px to the left shows the next; shorter moves change
				// nothing.
				isClick = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
					isClick = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					if (touchUpX - touchDownX > 100) {
						shoPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					}
					isClick = true;
				}
				return isClick;
			}
		});
	}
	// 动画
	public void shoPrevious(ViewFlipper vf) {
		vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		vf.showPrevious();
	}
	public void showNext(ViewFlipper vf) {
		vf.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		vf.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		vf.showNext();
	}
	/**
	 * Only flags 2 hides and disables submit, previous and next, so the screen stays on a single
	 * question. The label step is called for any flag but acts only for 2.
	 */
	public void wrongExamModel(int flag){
		if(flag==wrongExamModel){
			ImageButton btn_sub = (ImageButton)this.findViewById(R.id.buttonSub);
			ImageButton btn_pre = (ImageButton)this.findViewById(R.id.buttonpre);
			ImageButton btn_next = (ImageButton)this.findViewById(R.id.buttonnext);
			btn_sub.setVisibility(View.INVISIBLE);
			btn_pre.setVisibility(View.INVISIBLE);
			btn_next.setVisibility(View.INVISIBLE);
			btn_sub.setClickable(false);
			btn_pre.setClickable(false);
			btn_next.setClickable(false);
		}
		wrongExamModelToast(flag);
	}
	/**
	 * Stops the running clock and reuses it as a label for the correct answer; it is called again
	 * after each page change so the label is kept.
	 */
	public void wrongExamModelToast(int flag){
		if(flag==wrongExamModel){
			time = (Chronometer) this.findViewById(R.id.Mychronometers);
			time.setTextColor(Color.WHITE);
			time.setTextSize(14);
				time.stop();
				time.setText("正确答案: "+rightAnswer);
		}
	}
	public void prevClick(View view) {
		// Stops at the first question; otherwise it loads the new question's saved choice so the
		// adapter redraws it as selected.
		if (mAdapter.local > 0) {
			mAdapter.local--;
			mAdapter.choose = exam.get(mAdapter.local).getChoose();
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
		} else {	
			Toast.makeText(this, "已到首页！", Toast.LENGTH_SHORT).show();
		}
		// The audio player is shared through a static field. Stopping and releasing it keeps the
		// old question's sentence from playing on, and nulling it marks that no player is active.
		if (SentenceChineseAdapter.play != null) {
			SentenceChineseAdapter.play.stop();
			SentenceChineseAdapter.play.release();
			SentenceChineseAdapter.play = null;
		}
		wrongExamModelToast(flags);
	}
	public void pagePostion(int num) {
		mAdapter.local = num;
		Log.i("num", mAdapter.local + "");
		if(flagNumber==1){
			// With flagNumber 1, the passed-in choice overrides the one stored on the question.
			mAdapter.choose =achoose;
		}else{
			mAdapter.choose = exam.get(mAdapter.local).getChoose();
		}
		mAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetInvalidated();
		wrongExamModelToast(flags);
	}
	public void nextClick(View view) {
		// The last valid index is exam.size() - 1, so the index never moves past the final
		// question.
		if (mAdapter.local < exam.size() - 1) {
			mAdapter.local++;
			mAdapter.choose = exam.get(mAdapter.local).getChoose();
			Log.d("kk", "" + exam.get(mAdapter.local).getChoose());
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
		} else {
			Toast.makeText(this, "已到尾页！", Toast.LENGTH_SHORT).show();
		}
		if (SentenceChineseAdapter.play != null) {
			SentenceChineseAdapter.play.stop();
			SentenceChineseAdapter.play.release();
			SentenceChineseAdapter.play = null;
		}
		wrongExamModelToast(flags);
	}
	public void submitClick(View v) {
		if (SentenceChineseAdapter.play != null) {
			SentenceChineseAdapter.play.stop();
			SentenceChineseAdapter.play.release();
			SentenceChineseAdapter.play = null;
		}
		getExamsRightAnswer();
		getExamsAnswer();
		right = 0;
		for (int i = 0; i < exam.size(); i++) {
			// Each question's judgeRightOrWrong result is added as an int to the right count.
			right += exam.get(i).judgeRightOrWrong();
		}
		// The score is a percentage held as a double, e.g. 7 right out of 10 gives 70.0; it is
		// sent as a double extra under examScore.
		score = 100.0 * (((double) right) / exam.size());
		Log.d("DEBUG", getExamsAnswer()[0]);
		Log.i("DEBUG", "right: " + right);
		Log.i("DEBUG", "score: " + score);
		Log.i("DEBUG", "num: " + exam.size());
		Log.i("DEBUG", "pageNum: " + mAdapter.local);
		Intent intent = new Intent(context,
				 SentenceScoreShow.class);
		intent.putExtra("examScore", score);
		intent.putExtra("right", right);
		// Both arrays are rebuilt on each call, so they reflect the choices at submit time.
		intent.putExtra("answer", getExamsAnswer());
		intent.putExtra("rightAnswer", getExamsRightAnswer());
		intent.putExtra("num", exam.size());
		intent.putExtra("flag", 1);
		intent.putExtra("close", 1);
		intent.putExtra("pageNum", mAdapter.local);
		// 平时做题所要用到的mp3Path
		intent.putExtra("mp3Path", mp3Path);
		// Uses request code 0; the reply is read in onActivityResult.
		startActivityForResult(intent, 0);
	}
	// 获取正确答案
	public String[] getExamsRightAnswer() {
		rightAnswers = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			rightAnswers[i] = "" + exam.get(i).getAnswer();
		}
		return rightAnswers;
	}
	// 获取做题答案
	public String[] getExamsAnswer() {
		answers = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			// Each choice is followed by a space, while getExamsRightAnswer adds none.
			answers[i] = exam.get(i).getChoose() + " ";
		}
		return answers;
	}
	// 视图初始化
	public void initView() {
		intent = getIntent();
		listview = (ListView) this.findViewById(R.id.list);
		((TextView) this.findViewById(R.id.textView1)).setText("句子切克闹");
		mDBService = new DBService(this);
		exam = mDBService.SentenceVoiceChinesePlay();
		mp3Path = intent.getStringExtra("mp3Path");
		tv = (TextView) this.findViewById(R.id.total_topic);
		tv.setText("共"+exam.size()+"道题");
		tv.setTextColor(Color.WHITE);
		time = (Chronometer) this.findViewById(R.id.Mychronometers);
		// The chronometer counts up from the moment the quiz opens.
		time.setBase(SystemClock.elapsedRealtime());
		time.start();
		RelativeLayout rlout=(RelativeLayout)this.findViewById(R.id.main_background_pic);
		rlout.setBackgroundResource(R.drawable.sentence_background_main);
		// 提交结果，下一个，上一个按钮的初始化
		ImageButton btn_sub = (ImageButton) this.findViewById(R.id.buttonSub);
		ImageButton btn_pre = (ImageButton) this.findViewById(R.id.buttonpre);
		ImageButton btn_next = (ImageButton) this.findViewById(R.id.buttonnext);
		btn_sub.setAdjustViewBounds(true);
		btn_pre.setAdjustViewBounds(true);
		btn_next.setAdjustViewBounds(true);
		btn_sub.setImageResource(R.drawable.sentence_button);
		btn_pre.setImageResource(R.drawable.sentence_pre);
		btn_next.setImageResource(R.drawable.sentence_next);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			int initdata = data.getIntExtra("initdata", 0);
			int page = data.getIntExtra("page", 0);
			// Only initdata 1 is handled, jumping to the returned page; other values or a non-OK
			// result leave the screen as it is.
			switch (initdata) {
			case 1:
				pagePostion(page);
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		// Releases the shared player before the default back handling closes the screen.
		if (SentenceChineseAdapter.play != null) {
			SentenceChineseAdapter.play.stop();
			SentenceChineseAdapter.play.release();
			SentenceChineseAdapter.play = null;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

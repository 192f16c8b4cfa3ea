/*
 * Runs a word-by-word voice-English exam screen: onCreate loads the questions from DBService into
 * the shared static exam list, builds a PageVoiceEnglishAdapter over it and jumps to the page
 * given by the intent. The adapter's local index is the current question, and prev/next clicks
 * save the typed answer with setExamInput before moving. In wrong-question mode (flag 1) the
 * navigation and submit buttons are hidden and the chronometer shows the correct answer. Submit
 * passes score and answers to WordAnswerCheckActivity, whose result either reopens a question or
 * ends this screen. A timer posts to a handler to advance the advertising flipper.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.adapter.PageVoiceEnglishAdapter;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.bean.ExamVoiceEnglishBean;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单词播放的类
 * 
 */
public class WordPlayVoiceEnglishActivity extends AdvertisingActivity {

	private ListView listview;
	private PageVoiceEnglishAdapter mAdapter;
	private TextView tv;
	/**
	 * Static list shared with the adapter; replaced by initData on each onCreate and indexed by
	 * mAdapter.local throughout this class.
	 */
	public static List<ExamVoiceEnglishBean> exam;
	/**
	 * Set to the current instance in onCreate so it can be reached statically.
	 */
	public static Activity wpvea;
	private DBService mDBService;
	private Chronometer time;
	private final static int DO_UPDATE = 0;// 定义一个获取线程消息的what码
	private ViewFlipper advertising;
	private String input;
	/**
	 * Recorded on ACTION_DOWN and compared with touchUpX on ACTION_UP to pick the swipe direction.
	 */
	private float touchDownX;// 滑动前的位置
	private float touchDownY;

	private float touchUpX;// 滑动后的位置

	// 自定义滚动线程
	private TimerTask mTimerTask;
	private ViewFlipper viewFlipper;

	private int flag;
	private int flagNumber;
	private double score;
	private int right;
	private String[] answer;
	private String[] rightAnswer;
	

	private static final int wrongExamModel = 1;

	// 自定义handler
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_UPDATE:
				showNext(advertising);
				break;
			default:
				break;
			}
		}
	};

	// 自定义轮询线程
	public void getintDate() {
		// Timer(true) runs on a daemon thread; the task only posts DO_UPDATE, so it never touches
		// views itself.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}

	public void ViewFlipperTouch() {
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTouch = false;
				// A horizontal move of more than 100 pixels counts as a swipe. For example, down
				// at 300 and up at 450 gives 150, so the previous view is shown; up at 150 shows
				// the next one. Smaller moves change nothing, but the event is still consumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
					isTouch = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					isTouch = true;
					if (touchUpX - touchDownX > 100) {
						shoPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					}
				}
				return isTouch;
			}
		});
	}

	public void shoPrevious(ViewFlipper v) {
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
	}

	public void showNext(ViewFlipper v) {
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		v.showNext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_page_show);
		// 设置Activity
		wpvea = this;
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		flagNumber = intent.getIntExtra("flagNumber", 0);
		if (flagNumber == 1) {
			input = intent.getStringExtra("Achoose");
		}
		initData();
		initView();
		// Order matters: initData fills exam, initView builds mAdapter from it, and only then can
		// pagePostion set the page.
		pagePostion(intent.getIntExtra("pageNum", 0));
		wrongExamModel(flag);

		ViewFlipper advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setVisibility(ImageTools.advertisingStatus);

		getintDate();
		ViewFlipperTouch();
		// The first flip comes after 3 seconds, then one every 5 seconds.
		mTimer.schedule(mTimerTask, 3000, 5000);// 设置更新时间

	}

	public void prevClick(View v) {
		// Stores the current input in its question before local changes, then clears eInput so the
		// new page starts empty.
		if (mAdapter.local > 0) {
			mAdapter.setExamInput();
			mAdapter.local--;
			mAdapter.eInput = "";// 预备数据
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
		} else {
			Toast.makeText(this, "已到首页！", Toast.LENGTH_SHORT).show();
		}
	}

	public void nextClick(View v) {
		// The last valid index is exam.size() - 1, so with 10 questions next stops at index 9.
		if (mAdapter.local < exam.size() - 1) {
			mAdapter.setExamInput();
			mAdapter.local++;
			mAdapter.eInput = "";
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();
		} else {
			Toast.makeText(this, "已到尾页！", Toast.LENGTH_SHORT).show();
		}
	}

	public void pagePostion(int num) {
		mAdapter.local = num;
		mAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetInvalidated();
		// When flagNumber is 1, the answer passed as Achoose is restored; otherwise the input
		// saved in the question bean is shown.
		if (flagNumber == 1) {
			mAdapter.eInput = input;
		} else {
			mAdapter.eInput = exam.get(mAdapter.local).geteInput();
		}
		wrongExamModelToast(flag);
	}

	public void wrongExamModel(final int flag) {
		// 判断错题考模板还是考试模板，这里就是控制错题考模板的模块
		if (flag == wrongExamModel) {
			ImageButton btn_sub = (ImageButton) findViewById(R.id.buttonSub);
			btn_sub.setVisibility(View.INVISIBLE);
			btn_sub.setClickable(false);

			ImageButton btn_pre = (ImageButton) findViewById(R.id.buttonpre);
			ImageButton btn_next = (ImageButton) findViewById(R.id.buttonnext);
			btn_pre.setVisibility(View.INVISIBLE);
			btn_next.setVisibility(View.INVISIBLE);
			btn_pre.setClickable(false);
			btn_next.setClickable(false);
		}
	}

	public void wrongExamModelToast(final int flag) {

		if (flag == wrongExamModel) {

			time = (Chronometer) findViewById(R.id.Mychronometers);
			time.setTextColor(Color.WHITE);
			time.setTextSize(14);

			// Stopping the chronometer first keeps its ticking from overwriting the correct-answer
			// text.
			time.stop();
			time.setText("正确答案: " + exam.get(mAdapter.local).geteAnswer());
		}
	}

	public void submitClick(View v) {
		Intent intent = new Intent(this, WordAnswerCheckActivity.class);
		// Saves the current page's input first, so the last answer is counted in the score and
		// arrays.
		mAdapter.setExamInput();
		intent.putExtra("right", mAdapter.getRightNum());
		intent.putExtra("examScore", mAdapter.scoreCompute());
		intent.putExtra("answer", getExamsAnswer());
		intent.putExtra("rightAnswer", getExamsRightAnswer());
		intent.putExtra("num", exam.size());
		intent.putExtra("flag", 4);

		// 设置数据回传
		this.startActivityForResult(intent, 0);
	}

	/**
	 * Both arrays are built in question order, so index i of answer and rightAnswer refer to the
	 * same question.
	 */
	public String[] getExamsAnswer() {
		answer = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			answer[i] = exam.get(i).geteInput();
			Log.i("用户答案", answer[i]);
		}
		return answer;
	}

	public String[] getExamsRightAnswer() {
		rightAnswer = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			rightAnswer[i] = exam.get(i).geteContent();
			Log.i("正确答案", rightAnswer[i]);
		}
		return rightAnswer;
	}

	public void initView() {
		time = (Chronometer) findViewById(R.id.Mychronometers);
		// Setting the base to the current time makes the display start at zero.
		time.setBase(SystemClock.elapsedRealtime());// 计时器清零
		time.setTextColor(Color.WHITE);
		time.start();

		listview = (ListView) findViewById(R.id.list);
		tv = (TextView) findViewById(R.id.total_topic);
		tv.setText("共" + exam.size() + "道题目");
		tv.setTextSize(15);
		mAdapter = new PageVoiceEnglishAdapter(this, exam);
		listview.setAdapter(mAdapter);
	}

	public void initData() {
		mDBService = new DBService(this);
		exam = mDBService.wordVoiceEnglishPlay();
	}

	public void returnExamModel(int pageNum) {

		this.pagePostion(pageNum);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// An initdata of 0 (also the default when the extra is missing) returns to question
		// pageNum; 1 ends this screen.
		int status = data.getIntExtra("initdata", 0);
		int pageNum = data.getIntExtra("pageNum", 0);
		switch (status) {
		case 0:
			returnExamModel(pageNum);
			// 返回到指定题目
			break;
		case 1:
			this.finish();
			// 结束考试模式
			break;
		default:
			break;
		}
	}

}

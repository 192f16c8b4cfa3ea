/*
 * Runs the voice version of the word quiz. onCreate reads flag and flagNumber, loads the list with
 * wordVoicePlay, shows it through a PageVoiceAdapter one question at a time and jumps to the
 * requested page. Prev and next move the adapter's local index and restore each question's saved
 * choice. Submit scores the answers and opens WordAnswerCheckActivity for a result, whose status
 * either returns to a page or closes this screen. flag 1 hides navigation and shows the correct
 * answer in the chronometer, and a timer flips the advertising banner every five seconds.
 */
package com.veldaza.englishdoyen.ui.square;

import android.annotation.SuppressLint;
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
import com.veldaza.englishdoyen.adapter.PageVoiceAdapter;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.bean.ExamBean;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WordPlayVoiceActivity extends AdvertisingActivity  {

	private int flag,flagNumber;
	private static final int wrongExamModel = 1;
	private char achoose;
	
	private ViewFlipper advertising;//广告条框
	private ViewFlipper viewFlipper;
	private float touchDownX;
	private float touchDownY;
	private float touchUpX;
	private TimerTask mTimerTask;
	private static final int DO_UPDATE = 0;
	private Chronometer time;
	private TextView tv;
	public static Activity wpva; 
	private PageVoiceAdapter mAdapter;
	private ListView listview;
	private int right;
	private double score;
	private String[] answer;
	private String[] rightAnswer;
	/**
	 * Static list, replaced on every initData call.
	 */
	public static List<ExamBean> exam;
	private DBService mDBService;

	/**
	 * Activity每次requestcode有结果更新后都要返回这里，可以在这里进行新页面数据检索然后加载
	 */

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Status 0 goes back to the page sent under pageNum, 1 finishes this screen, and other
		// values are ignored.
		int status = data.getIntExtra("initdata", 0);
		int pageNum=data.getIntExtra("pageNum", 0);
		
		switch (status) {	
		case 0:
			returnExamModel(pageNum);
			break;
		case 1:
			finish();
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_page_show);
		wpva=this;
		
		Intent intent=getIntent();
		flag=intent.getIntExtra("flag", 0);
		flagNumber=intent.getIntExtra("flagNumber", 0);
		if(flagNumber==1)
		{
			// Default here is 'A'; when flagNumber is 1 this char replaces each question's saved
			// choice in pagePostion.
			achoose=intent.getCharExtra("Achoose", 'A');
		}
	
		// initData must come first so exam exists before initView sizes it and builds mAdapter,
		// which pagePostion then uses.
		initData();
		initView();
		pagePostion(intent.getIntExtra("pageNum", 0));
		wrongExamModel(flag);
		
		//设置广告条可见性	
		ViewFlipper advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		// This local shadows the advertising field, which ViewFlipperTouch assigns for myHandler
		// to use.
		advertising.setVisibility(ImageTools.advertisingStatus);
		//广告条定时切换
		getintDate();
		//触摸广告条
		ViewFlipperTouch();
		// Must follow getintDate and ViewFlipperTouch; first flip after 3000 ms, then every 5000
		// ms.
		mTimer.schedule(mTimerTask, 3000, 5000);
	}
	
	//广告
	public void getintDate() {
		mTimer = new Timer(true);    
        mTimerTask = new TimerTask() {    
            public void run() {    
            	// Runs on the timer thread, so it only posts a message for myHandler to act on.
            	myHandler.sendEmptyMessage(DO_UPDATE);    
            }    
        }; 		
	}
	
	/**
	 * Handles messages on the looper of the thread that constructs the activity, so the banner is
	 * changed there.
	 */
	private final Handler myHandler = new Handler() {    
        public void handleMessage(Message msg) {    
            switch (msg.what) {    
            case DO_UPDATE:    
            	showNext(advertising);    
                break;    
            }    
        }    
    }; 
    
	
	//ViewFlipper广告轮播
	public void ViewFlipperTouch(){
		advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);
		advertising.setOnTouchListener(new View.OnTouchListener () {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = true;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpX = event.getX();
					// Over 100 pixels decides direction: down at 400 and up at 250 is a 150
					// leftward move, so the next banner shows.
					if (touchUpX - touchDownX > 100) {	
						shoPrevious(advertising);
					} else if (touchDownX - touchUpX > 100) {
						showNext(advertising);
					}
				} else {
					flag = false;
				}
				return flag;
			}
		});		
	}
	
	/** 向前滑页  */
    public void shoPrevious(ViewFlipper v){
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		v.showPrevious();
    }
    /** 向后滑页 */ 
    public void showNext(ViewFlipper v){ 
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		v.showNext();
    }
      
	/**
	 * 上一题
	 */
	public void prevClick(View v) {
		// At index 0 the position stays and only a toast appears.
		if (mAdapter.local>0)
		{
			mAdapter.local--;	
			mAdapter.choose=exam.get(mAdapter.local).geteChoose();
			
			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();	
			
		}
		else 
		{
			Toast.makeText(this, "已到首页！", Toast.LENGTH_SHORT).show();			
		}
		wrongExamModelToast(flag);

	}

	/**
	 * 下一题
	 */
	public void nextClick(View v) {
		// With 10 questions the index stops at 9.
		if(mAdapter.local<exam.size()-1)
		{
			mAdapter.local++;
		
			mAdapter.choose=exam.get(mAdapter.local).geteChoose();

			mAdapter.notifyDataSetChanged();
			mAdapter.notifyDataSetInvalidated();	
	
		}
		else
		{
			Toast.makeText(this, "已到尾页！", Toast.LENGTH_SHORT).show();
		}
		wrongExamModelToast(flag);

	}
	
	public void pagePostion(int num){
		mAdapter.local=num;
		// With flagNumber 1 the intent's choice is used on every call, including returns from the
		// check screen.
		if(flagNumber==1)
			mAdapter.choose=achoose;
		else
		    mAdapter.choose=exam.get(mAdapter.local).geteChoose();
		mAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetInvalidated();
		wrongExamModelToast(flag);
	}
	
	public void wrongExamModel(int flag){
		// flag 1 hides and disables submit, previous and next.
		if(flag==1){
			ImageButton btn_sub=(ImageButton)findViewById(R.id.buttonSub);
			btn_sub.setVisibility(ImageButton.INVISIBLE);
			btn_sub.setClickable(false);
			ImageButton btn_pre=(ImageButton)findViewById(R.id.buttonpre);
			ImageButton btn_next=(ImageButton)findViewById(R.id.buttonnext);
			btn_pre.setVisibility(ImageButton.INVISIBLE);
			btn_next.setVisibility(ImageButton.INVISIBLE);
			btn_pre.setClickable(false);
			btn_next.setClickable(false);
		}
	}
	
	public void wrongExamModelToast(int flag){
		if(flag==wrongExamModel){
			time = (Chronometer) findViewById(R.id.Mychronometers);
			time.setTextColor(Color.WHITE);
			time.setTextSize(14);		
			time.stop();
			// Stops the chronometer and replaces its text with the current question's correct
			// answer.
			time.setText("正确答案: "+exam.get(mAdapter.local).geteAnswer());
		}
	}

	/**
	 * 交卷
	 */
	public void submitClick(View v) {

		right = 0;
		// 考试交卷，更新数据
		for (int i = 0; i < exam.size(); i++) {
			// Sums the int from judgeRightOrWrong; the score is right / size * 100, so 3 of 4
			// gives 75.0, and an empty list gives NaN from 0.0/0.
			right += exam.get(i).judgeRightOrWrong();
			Log.i("DEBUG", i +" "+ exam.get(i).judgeRightOrWrong());
		}
		// 计算成绩
		score = (right * 1.0 / exam.size() )*100 ;
		Log.i("DEBUG", "right: " + right);
		Log.i("DEBUG", "score: " + score);

		// 打开成绩显示界面
		Intent intent = new Intent(this, WordAnswerCheckActivity.class);	
		intent.putExtra("examScore", score);
		intent.putExtra("right", right);
		intent.putExtra("answer", getExamsAnswer());
		intent.putExtra("rightAnswer", getExamsRightAnswer());
		intent.putExtra("num", exam.size());
		// Sends a fixed flag of 3 and, unlike the word quiz's submit, no type or pageNum extras.
		intent.putExtra("flag", 3);
		startActivityForResult(intent, 0);

	}

	public String[] getExamsAnswer() {

		answer = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			// Each choice becomes a String by concatenation, in question order.
			answer[i] = exam.get(i).geteChoose() + "";
		}

		return answer;
	}
	public String[] getExamsRightAnswer() {

		rightAnswer = new String[exam.size()];
		for (int i = 0; i < exam.size(); i++) {
			// Same order as getExamsAnswer, so both arrays line up by question.
			rightAnswer[i] = exam.get(i).geteAnswer() + "";
		}

		return rightAnswer;
	}

	public void initView() {

		time = (Chronometer) findViewById(R.id.Mychronometers);
		// Base set to now so the chronometer counts up from zero.
		time.setBase(SystemClock.elapsedRealtime()); //设置起始时间:   
		time.setTextColor(Color.WHITE);
		time.start(); 
		
		listview = (ListView) findViewById(R.id.list);
		tv = (TextView) findViewById(R.id.total_topic);
		tv.setText("共" + exam.size() + "道题目");  	
		tv.setTextSize(15);
	
		mAdapter = new PageVoiceAdapter(this, exam);	
		listview.setAdapter(mAdapter);
	}

	public void initData() {
		
		mDBService = new DBService(this);
		// Loaded unconditionally, replacing any list held in the static field.
		exam =mDBService.wordVoicePlay();
	}

	/**
	 * 从检查直接返回单词选择面板
	 */
	public void returnExamModel(int pageNum){
		// pagePostion also reapplies the chosen answer and, when flag is 1, the correct-answer
		// text.
		pagePostion(pageNum);	
	}
}

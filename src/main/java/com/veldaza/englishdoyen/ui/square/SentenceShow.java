/*
 * Shows a sentence exam's result screen. It reads the score, question count and correct count from
 * the launching intent and derives the wrong count. The nickname and head photo come from
 * SettingOperation, and the totals from WordOperation's static fields. One score band picks both
 * the face image and the sound. Confirm returns to ExpandableSentenceActivity, and the wrong-list
 * button finishes with status 0.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.square.WordOperation;

/**
 * 句子得分展示页面
 * 根据分数，显示不同的图片并播放对应音效
 */
public class SentenceShow extends Activity {
	TextView tv_exam_score;  //考试分数
	TextView tv_right;   //正确个数
	TextView tv_wrong;     //错误个数
	TextView tv_nickname; //用户昵称
	TextView tv_sum_score;  //所有分数
	TextView tv_score;      //得分
	
	ImageView iv_score;
	ImageView iv_headphoto;
	
	double examScore;
	int num,rightNum,wrongNum;  //题目数  正确个数  错误个数
	
	SettingOperation setting;  //用户数据的获取
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_square_scoreshow);
		/**
		 * 获取上一层intent传过来的值
		 */
		getIntentData();
		findViews();
		initViews();
		
		/**
		 * 根据分数播放音效
		 */
		mediaPlayer();
	}
	
	/**
	 * 获取上一层intent传过来的值
	 */
	public void getIntentData(){
		Intent intent = getIntent();
		examScore = intent.getDoubleExtra("examScore", 0);  //分数
		num = intent.getIntExtra("num", 0);  //题目数
		rightNum = intent.getIntExtra("right", 0);  //正确个数
		// For example, 10 questions with 7 right gives 3 wrong.
		wrongNum = num - rightNum;  //错题个数
	}
	
	/**
	 * 初始化各控件
	 */
	public void findViews(){
		tv_exam_score = (TextView) findViewById(R.id.tv_exam_score);
		tv_sum_score=(TextView)findViewById(R.id.tv_sum_score);
		tv_score=(TextView)findViewById(R.id.tv_score);
		tv_wrong = (TextView) findViewById(R.id.tv_wrong);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		iv_score = (ImageView) findViewById(R.id.iv_score);
		iv_headphoto = (ImageView) findViewById(R.id.iv_headphoto);
	}
	
	/**
	 * 设置用户信息和考试分数
	 */
	public void initViews(){
		setting = new SettingOperation(this);
		tv_nickname.setText(setting.getSetting("nickName"));  //数据库读取用户名
		// A double prints with its decimal part, e.g. 80.0.
		tv_exam_score.setText(examScore+"");
		tv_wrong.setText(wrongNum+"道题");
		tv_right.setText(rightNum+"道题");
		try {
			// A NullPointerException from a missing photo falls back to the app icon.
			iv_headphoto.setImageBitmap(setting.getHeadPhoto());  //设置用户头像，若用户无头像，则使用默认头像
		} catch (NullPointerException e) {
			iv_headphoto.setImageResource(R.drawable.appicon);
		}
		showScoreImage();
		tv_sum_score.setText(WordOperation.totalScore);
		tv_score.setText(WordOperation.score);
	}
	
	/**
	 * 根据分数，设置人物表情
	 */
	public void showScoreImage() {
		// Only exactly 100 counts as perfect. 80 up to 100 is great, 60 up to 80 is good, and
		// below 60 is bad, so 79.5 shows good.
		if (examScore == 100) {
			iv_score.setImageResource(R.drawable.perfect);
		} else if (examScore >= 80) {
			iv_score.setImageResource(R.drawable.great);
		} else if (examScore >= 60) {
			iv_score.setImageResource(R.drawable.good);
		} else {
			iv_score.setImageResource(R.drawable.bad);
		}
	}
	
	/**
	 * 根据分数播放音效
	 */
	public void mediaPlayer() {
		MediaPlayer mMediaPlayer = null;

		if (examScore == 100) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.perfect);
		} else if (examScore >= 80) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.great);
		} else if (examScore >= 60) {
			mMediaPlayer = MediaPlayer.create(this, R.raw.good);
		} else {
			mMediaPlayer = MediaPlayer.create(this, R.raw.bad);
		}
		mMediaPlayer.start();
		// Releases the player once its sound finishes.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}
	
	
	/**
	 * 确定按钮点击事件，跳转到题目列表界面ExpandableSentenceActivity
	 * @param v
	 */
	public void sureClick(View v){
		Intent intent = new Intent();
		intent.setClass(SentenceShow.this, ExpandableSentenceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
	}
	
	/**
	 * 错误列表的点击事件
	 * @param v
	 */
	public void wrongClick(View v){
		Intent intent = new Intent();
		// Status 0 is the value SentenceScoreShow's onActivityResult maps to the wrong-answer
		// grid.
		intent.putExtra("status", 0);  //返回状态为错误试卷展示
		SentenceShow.this.setResult(RESULT_OK, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    finish();
	
	}
	
}

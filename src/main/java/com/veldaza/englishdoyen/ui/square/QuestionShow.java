/*
 * Shows the exam result: the score, right and wrong counts, the user's nickname and a circular
 * head photo. A score-tier image and sound are chosen by the same thresholds: exactly 100, at
 * least 80, at least 60, otherwise the lowest tier. The totals are read from static fields of
 * WordOperation. Confirming or pressing back goes to ExpandableSeaActivity, while wrongClick
 * returns status 0 and close 2 to the caller so it can enter review mode.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.square.WordOperation;

/**
 * 考试结束后的成绩查看界面
 */
public class QuestionShow extends Activity {
	
	int examScore;
	TextView tv_exam_score,tv_sum_score,tv_score;
	TextView tv_wrong,tv_right,tv_nickname;
	ImageView iv_score,iv_headphoto;
	int num;
	int rightNum,wrongNum;
    private String xml;
	private String path;
	private int right;
	SettingOperation setting;
	private String courseName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_square_scoreshow);
		getIntentData();
		findViews();
		initViews();
		mediaPlayer();
	}
	/**
	 * Crops a centred square with a side equal to the shorter edge and masks it to a circle. For
	 * 200x100, roundPx is 50, clip is 50, src is (50,0,150,100) and the output is 100x100. Halves
	 * use integer division, so a 101 px edge gives a radius of 50.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;

			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the canvas to transparent, so the pixels outside the circle stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the photo's pixels only where the rounded rect was drawn. Since its radius
		// is half the side, that shape is a circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;

	}

	public void   getIntentData(){
		Intent intent=getIntent();
		examScore=intent.getIntExtra("examScore", 0);
		xml=intent.getStringExtra("xml");//是否听力
		num=intent.getIntExtra("num", 0);
		right=intent.getIntExtra("right", 0);
		path=intent.getStringExtra("path");
		
		// The wrong count is derived, for example num 10 and right 7 give 3.
		rightNum = right;
		wrongNum = num-rightNum;
	}
	 
	public void findViews(){
		tv_exam_score = (TextView) findViewById(R.id.tv_exam_score);
		tv_sum_score = (TextView) findViewById(R.id.tv_sum_score);
		tv_score=(TextView) findViewById(R.id.tv_score);
		tv_wrong=(TextView) findViewById(R.id.tv_wrong);
		tv_right=(TextView) findViewById(R.id.tv_right);
		tv_nickname=(TextView) findViewById(R.id.tv_nickname);
		iv_score=(ImageView) findViewById(R.id.iv_score);
		iv_headphoto=(ImageView) findViewById(R.id.iv_headphoto);
	}
	public void initViews(){

		setting = new SettingOperation(this);
		tv_nickname.setText(setting.getSetting("nickName"));
		tv_exam_score.setText(examScore+"");
		tv_wrong.setText(wrongNum+"道题");
		tv_right.setText(rightNum+"道题");
		// A null head photo makes toRoundBitmap throw NullPointerException, which falls back to
		// the default image.
		try {
			iv_headphoto.setImageBitmap(toRoundBitmap(setting.getHeadPhoto()));
		} catch (NullPointerException e1) {
			iv_headphoto.setImageResource(R.drawable.main_photo);
		}
		showScoreImage();
		tv_sum_score.setText(WordOperation.totalScore);
		tv_score.setText(WordOperation.score);
		
	}
	public void showScoreImage(){
		// Example: 85 shows great, and 59 falls to bad.
		if(examScore==100){
			iv_score.setImageResource(R.drawable.perfect);
		}else if(examScore>=80){
			iv_score.setImageResource(R.drawable.great);
		}else if(examScore>=60){
			iv_score.setImageResource(R.drawable.good);
		}else{
			iv_score.setImageResource(R.drawable.bad);
		}
		
	}
	public void mediaPlayer(){
		MediaPlayer mMediaPlayer = null;
		if(examScore==100){
			mMediaPlayer = MediaPlayer.create(this, R.raw.perfect);
		}else if(examScore>=80){
			mMediaPlayer = MediaPlayer.create(this, R.raw.great);
		}else if(examScore>=60){
			mMediaPlayer = MediaPlayer.create(this, R.raw.good);
		}else{
			mMediaPlayer = MediaPlayer.create(this, R.raw.bad);
		}
		mMediaPlayer.start();
		// Frees the player once the clip ends, since nothing else keeps a reference to it.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		
	}
	
	
	public void   sureClick(View v ) {
		Intent intent = new Intent();
		intent.setClass(this, ExpandableSeaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * QuestionScoreShow reads status 0 as review mode, and close 2 changes what its key handler
	 * does.
	 */
	public void wrongClick(View v){
		Intent intent=new Intent();
		intent.putExtra("status",0);
		intent.putExtra("xml", xml);
		intent.putExtra("path",path);
		intent.putExtra("close", 2);
		setResult(RESULT_OK, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
	}	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the result screen for ExpandableSeaActivity instead of returning to
		// QuestionScoreShow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回事件
			Intent intent = new Intent();
			intent.setClass(this, ExpandableSeaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
	
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the result of a finished quiz. The score and the right and wrong counts come from the
 * launching intent, and a grade image and a matching sound are picked from the score. The user's
 * nickname, head photo and running totals are filled in later. getUserInfo posts the score to a
 * web service on a worker thread (unless flagNum is 10), WordOperation parses the reply into its
 * static fields, and myHandler then reads those fields on the main thread. onCreate must call
 * getIntentData before initViews and getUserInfo, since both read the fields it sets. Leaving the
 * screen either reopens the word or sentence list, or returns a result that asks the caller for
 * its wrong-answer mode.
 */
package com.veldaza.englishdoyen.ui.square;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.square.WordOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.user.UserOperation;

@SuppressLint("HandlerLeak")
public class ScoreShowActivity extends Activity{
	TextView tv_exam_score,tv_sum_score,tv_score,tv_wrong,tv_right,tv_nickname;
	ImageView iv_score,iv_headphoto;
	private String mp3Path;
	private ProgressBar pb;
	/**
	 * Supplies the locally stored nickname and head photo shown once the totals arrive.
	 */
	SettingOperation setting=new SettingOperation(this);
	/**
	 * Message codes for myHandler: CHANGEVIEW1 fills in the user data and totals, while
	 * CHANGEVIEW2 is handled as a no-op.
	 */
	private  final static int CHANGEVIEW1=0x01;
	private  final static int CHANGEVIEW2=0x02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_square_scoreshow);
		getIntentData();
		findViews();
		initViews();
		getUserInfo();
	}
	/**
	 * Created on the main thread, so its messages run there and may touch views even when they are
	 * sent from the request thread.
	 */
	private final Handler myHandler=new Handler(){
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {	
			switch(msg.what){
			case CHANGEVIEW1:
					tv_nickname.setText(setting.getSetting("nickName"));
					// A null head photo makes toRoundBitmap throw on getWidth, and the catch falls
					// back to the bundled default picture.
					try {
						iv_headphoto.setImageBitmap(toRoundBitmap(setting.getHeadPhoto()));
						} catch (NullPointerException e) {
							iv_headphoto.setImageResource(R.drawable.main_photo);
						}
					tv_sum_score.setText(WordOperation.totalScore);
					tv_score.setText(WordOperation.score);
				break;
			case CHANGEVIEW2:
				break;
				}
			}
		};
		public void getUserInfo(){
			myHandler.sendEmptyMessage(CHANGEVIEW2);
			final UserOperation user=new UserOperation(this);
			final String URL="http://api.example/YYDR/AboutExerciseOfWord";
			try {
			// the views are updated when the request has answered, off the main thread
			Thread th=new Thread(new Runnable() {	
					@Override
					public void run() {	
						if(flagNum!=10){ // else SentenceScoreShow has sent the score and WordOperation holds its totals
							// Sends this exam's score with the stored user id;
							// parseObtainSettingString then stores the totals that CHANGEVIEW1
							// shows.
							String wordinf=HttpConnect.UrlConnect(URL,WordOperation.setJsonData(examScore,user.getUser("userId")));
							WordOperation.parseObtainSettingString(wordinf);
						}
						myHandler.sendEmptyMessage(CHANGEVIEW1);
					}
				});	
				th.start();
				// The grade sound starts right away, without waiting for the request to answer.
				mediaPlayer();
			} catch (Exception e) {
					Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
			}
		}
		/**
		 * Cuts a square from the bitmap and draws it as a circle: a grey disc is drawn first, and
		 * SRC_IN keeps the bitmap's pixels only where the disc is. A portrait or square image
		 * keeps its top width-by-width square, while a landscape one is centred. For example,
		 * 200×100 gives clip 50, source (50,0)-(150,100), a 100×100 output and radius 50.
		 */
		public static Bitmap toRoundBitmap(Bitmap bitmap) { 
			int width = bitmap.getWidth(); 
			int height = bitmap.getHeight(); 
			float roundPx; 
			float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom; 
			if (width <= height ) { 
				// Integer division, so an odd side rounds the radius down, e.g. 101 gives 50.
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
				int clip = (width - height) / 2; 
				roundPx = height / 2; 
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
			// Starts from a fully transparent canvas so the corners outside the circle stay clear.
			canvas.drawARGB(0, 0, 0, 0); 
			paint.setColor(color); 
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
			canvas.drawBitmap(bitmap, src, dst, paint); 
			return output; 
		} 
	int examScore,rightNum,wrongNum,num;
	private int right;
	private int type;
	private int flagNum;
	public void getIntentData(){
		Intent intent=getIntent();
		examScore=intent.getIntExtra("examScore", 0);
		right=intent.getIntExtra("right", 0);
		num=intent.getIntExtra("num", 0);
		Log.i("stop","得分:"+examScore+" 正确个数:"+right+ " 题目总数:"+num);
		mp3Path = intent.getStringExtra("mp3Path");
		type=intent.getIntExtra("type", 0);
		flagNum=intent.getIntExtra("flagNum", 0);
		rightNum=right;
		// Wrong answers are the remainder, e.g. num 10 and right 7 give 3.
		wrongNum=num-rightNum;
		Log.i("stop","正确个数:"+rightNum+" 错误个数:"+wrongNum+"flagNum="+flagNum);
	}
	public void findViews(){
		tv_exam_score=(TextView)findViewById(R.id.tv_exam_score);
		tv_sum_score=(TextView)findViewById(R.id.tv_sum_score);
		tv_score=(TextView)findViewById(R.id.tv_score);
		tv_wrong=(TextView)findViewById(R.id.tv_wrong);
		tv_right=(TextView)findViewById(R.id.tv_right);
		tv_nickname=(TextView)findViewById(R.id.tv_nickname);
		iv_score=(ImageView)findViewById(R.id.iv_score);
		iv_headphoto=(ImageView)findViewById(R.id.iv_headphoto);
	}
	public void initViews(){
		tv_exam_score.setText(examScore+"");
		tv_right.setText(rightNum+"道题");
		tv_wrong.setText(wrongNum+"道题");
		showScoreImage();
	}
	/**
	 * Score bands: exactly 100 shows perfect, 80–99 great, 60–79 good and anything lower bad;
	 * mediaPlayer uses the same bands.
	 */
	public void showScoreImage(){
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
		MediaPlayer media=null;
		if(examScore==100){
			media=MediaPlayer.create(this, R.raw.perfect);
		}else if(examScore>=80){
			media=MediaPlayer.create(this, R.raw.great);
		}else if(examScore>=60){
			media=MediaPlayer.create(this, R.raw.good);
		}else{
			media=MediaPlayer.create(this, R.raw.bad);
		}
		media.start();
		// Each player releases itself once its clip ends, since no field keeps a reference to it.
		media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}
	public void sureClick(View v){
		Intent intent = new Intent();
		// flagNum 10 marks a sentence exam; any other value returns to the word list.
		// FLAG_ACTIVITY_CLEAR_TOP drops the activities stacked above an existing instance of that
		// list.
		if(flagNum==10){
			System.out.println("flagNum="+flagNum);
			intent.setClass(this, ExpandableSentenceActivity.class);
		}else{
			intent.setClass(this, ExpandableWordActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Returns to the caller instead of opening a list: status 0, the exam type as flag, the audio
	 * path and close 2 are handed back for the caller to act on.
	 */
	public void wrongClick(View v){
		Intent intent = new Intent();
		intent.putExtra("status", 0);
		intent.putExtra("flag", type);
		intent.putExtra("mp3Path", mp3Path);
		intent.putExtra("close", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		setResult(RESULT_OK,intent);
		System.out.println("错题模式");
		finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){    
    	 // Back opens the same list as sureClick, then still passes on to the default handling.
    	 if(keyCode == KeyEvent.KEYCODE_BACK){ 
    		 if(flagNum==10){
    			 Intent intent = new Intent();
 				intent.setClass(this, ExpandableSentenceActivity.class);
 				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				startActivity(intent);
 				finish();
    		 }else{
    			 Intent intent = new Intent();
 				intent.setClass(this, ExpandableWordActivity.class);
 				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				startActivity(intent);
 				finish();
    		 }
        }   
        return super.onKeyDown(keyCode, event);   
  }
}

/*
 * Lists each answered sentence question in a grid and lets the user submit the score or revisit a
 * question. Tapping a cell in the first view returns its zero-based position to the caller and
 * finishes. Submit posts the score on a worker thread, then on the UI thread opens
 * ScoreShowActivity for a result. A returned status of 0 redraws the grid as right/wrong icons
 * whose taps open a review screen chosen by the flag extra, and status 1 finishes. Meanwhile
 * mTimer posts a message every five seconds that flips the advertising banner, and swipes flip it
 * either way.
 */
package com.veldaza.englishdoyen.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.square.WordOperation;
import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.ui.AdvertisingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *功能说明：列出题目的对错，点击进入题目分析界面
 *
 */
public class SentenceScoreShow extends AdvertisingActivity {
	private GridView datalist;  //列出题目对错方格
	private int[] num;  //题号
	private String[] answer;   //用户答案
	private String[] rightAnswers; //正确答案
	/**
	 * Rows for the first grid, keyed "num" and "answer" to match the adapter's from-keys.
	 */
	private List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	private SimpleAdapter simpleAdapter;
	private String mp3Path;   //听力的MP3文件路径
	/**
	 * Read from the intent and only forwarded to ScoreShowActivity.
	 */
	private int  right;   //个数检测
	/**
	 * Picks the review screen in wrongExamModel: 1 Chinese sentence, 2 English sentence, 3
	 * listening.
	 */
	private int flag;
	private int subnum; 
	private int  pageNum;  //题号
	/**
	 * Drives onKeyDown: 2 also opens ExpandableSentenceActivity. It starts from the intent and is
	 * replaced by each activity result.
	 */
	private int close;  //退出值
	/**
	 * Held as an int, so a fractional score from the intent is cut down, e.g. 87.5 becomes 87.
	 */
	private int examScore;
	/**
	 * Static, so every instance shares one reference, and defendANR reassigns it on each call.
	 */
	private  static ProgressBar pb;  //进度条
	
    private ViewFlipper viewFlipper;  //广告的滚动

	
    private ViewFlipper advertising;
	private float touchDownX,touchDownY,touchUpX; //触摸位置
	private TimerTask mTimerTask ;
	/**
	 * Message code the timer posts to myHandler to request one forward flip.
	 */
	private static final int DO_UPDATE = 0;
	/**
	 * Builds a fresh daemon Timer and task, because a TimerTask can be scheduled only once;
	 * onCreate must call this before scheduling.
	 */
	public void getintDate(){
		mTimer = new Timer(true);     //计时器
		mTimerTask = new TimerTask() {  //计时器任务
			@Override
			public void run() {			
				// run executes on the timer's own thread, so the flip is handed to myHandler on
				// the main thread, where views may be changed.
				myHandler.sendEmptyMessage(DO_UPDATE);
			}
		};
	}
	
	//广告自动翻页
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
		 // DO_UPDATE is the only message handled; any other code is ignored.
		 switch (msg.what) {
			case DO_UPDATE: 
				showNext(advertising);
				break; 
		 }
	   }
 };
    
 //广告滑动
 public void ViewFlipperTouch(){
         // Must be set before the first timer tick, since the handler flips this field; onCreate
         // calls this before scheduling the task.
         advertising = (ViewFlipper) findViewById(R.id.advertising_flipper);

	        advertising.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true on ACTION_DOWN keeps the view receiving this gesture, so the
					// matching ACTION_UP arrives here.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchDownX = event.getX();
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						touchUpX = event.getX();
						// Needs more than 100 px of horizontal travel: down at 300 and up at 450
						// gives 150, so it shows the previous item. A move of 100 or less is
						// consumed without flipping.
						if (touchUpX - touchDownX > 100) {
							shoPrevious(advertising);
						} else if (touchDownX - touchUpX > 100) {
							showNext(advertising);
						}
						return true;
					}
					return false;
				}
			});
	        
   }

		   //前一张
			public void shoPrevious(ViewFlipper v){
				// Animations are set on every call because the flipper holds only one in/out pair;
				// previous uses the right_* pair and next the left_* pair.
				v.setInAnimation(AnimationUtils.loadAnimation(this,  
                        R.anim.right_in)); 
				v.setOutAnimation(AnimationUtils.loadAnimation(this,  
                        R.anim.right_out));   
				v.showPrevious();  //前
				
			}
			
			   //下一张
				public void showNext(ViewFlipper v){
					v.setInAnimation(AnimationUtils.loadAnimation(this,  
	                        R.anim.left_in)); 
					v.setOutAnimation(AnimationUtils.loadAnimation(this,  
	                        R.anim.left_out));   
					v.showNext();  //后
					
				}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_answer_check);
		// Looks up and hides the progress bar; changeView relies on pb being set here first.
		defendANR();  //防止程序锁
		datalist=(GridView) findViewById(R.id.wordgridview);  //列出题目对错
         // Must run before the loops below, since it creates num with the question count.
         getIntentData();  //获得跳过来intent传过来的值
		getintDate();  //广告初始化传值
		ViewFlipperTouch();  //广告的功能初始化
		// First flip after 3000 ms, then one every 5000 ms.
		mTimer.schedule(mTimerTask, 3000, 5000); //广告的滚动
		
	     // num starts as zeros, so fill it with 1-based numbers: a count of 5 gives 1 to 5.
	     for(int i=0;i<num.length;i++)//题号
		    {
		    	num[i]=i+1;  //题号加1
		        
		    }
		   
		   for(int j=0;j<num.length;j++){
			   
			   Map<String, Object> map=new HashMap<String,Object>();
			   map.put("num", "第"+num[j]+"题");
			   // answer needs at least as many entries as the question count.
			   map.put("answer", answer[j]);
			   
			   list.add(map);
		   }  //题目对错信息表
		   
		   simpleAdapter=new SimpleAdapter(this, list, R.layout.word_gridview,
				   new String[]{"num","answer"},
				   new int[]{R.id.tv_num,R.id.tv_answer});
		   
		   datalist.setAdapter(simpleAdapter);  //题目对错表设置
		   datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(SentenceScoreShow.this, SentenceChineseActivity.class);
				// initdata 1 plus the zero-based page tells the caller to jump to that question.
				intent.putExtra("initdata",1);
				intent.putExtra("page", position);  //题号值
			    Log.i("id", id+"");
				SentenceScoreShow.this.setResult(RESULT_OK, intent);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    finish();
				
			}
		});  //点击题目返回对应题目
	}
	

   //获取上层intent传过来的值
	public void getIntentData(){
		Intent intent=getIntent();
		  intent.getStringExtra("flag");
		  ((TextView)findViewById(R.id.title_top)).setText("句子切克闹");
		  // The double extra is truncated here.
		  examScore=(int) intent.getDoubleExtra(
	                "examScore", 0);
		  answer=intent.getStringArrayExtra("answer");  //用户答案
		  rightAnswers=intent.getStringArrayExtra("rightAnswer");  //正确答案
		  // Array length comes from the "num" extra. The log line below reads element 0 of num,
		  // answer and rightAnswers, so it expects at least one question and both arrays present.
		  num=new int[intent.getIntExtra("num", 0)];//题号
		  subnum=intent.getIntExtra("num", 0);  //题目数
		  flag=intent.getIntExtra("flag", 0);  //题目类型：1中文句子，2英文句子，3听力
	      right=intent.getIntExtra("right", 0);  //检测个数
		  pageNum = intent.getIntExtra("pageNum", 0); //题号
		  mp3Path=intent.getStringExtra("mp3Path");  //读取听力音频路径
		  close=intent.getIntExtra("close", 0);  //退出值
		  Log.d("tag", "得分"+examScore+" "+answer[0]+"  "+rightAnswers[0]+" "+num[0]+" "+flag+" "+pageNum);
	}
	
	
 //返回按钮点击事件
	public void backClick(View v){
		// initdata 0 with the current pageNum asks the caller to resume where it was rather than
		// jump.
		Intent intent = new Intent();
		intent.putExtra("pageNum", pageNum);
		intent.putExtra("initdata",0);
		SentenceScoreShow.this.setResult(RESULT_OK, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    finish();
	
	}
	
	//提交按钮点击事件
	public void submitClick(View v){
		putSubmitData();   //上传数据
	}
	
	//上传数据 提交分数
		public void putSubmitData(){
			// Spinner shown before the thread starts; the UI callback hides it in both outcomes.
			changeView(1);
			final UserOperation user = new UserOperation(SentenceScoreShow.this);
			try {
				Thread th = new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						// The network call runs off the main thread. The user id comes from
						// UserOperation, and the score is sent as the truncated int.
						JSONObject input = WordOperation.setJsonData(examScore,user.getUser("userId"));  //封装数据
						final String response=HttpConnect.UrlConnect("http://server.example/YYDR/AboutExerciseOfSentence", input);	
				        
				        WordOperation.parseObtainSettingString(response);
						//服务器的应答交给主线程：失败则提示并留在本页
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								changeView(2);
								// A null response means the post failed. The user stays on this
								// page with the spinner already hidden.
								if (response == null) {
									Toast.makeText(SentenceScoreShow.this, "提交失败！", Toast.LENGTH_SHORT).show();
									return;
								}
								Toast.makeText(SentenceScoreShow.this, "提交成功！", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(SentenceScoreShow.this,ScoreShowActivity.class);
								intent.putExtra("examScore", examScore);
								intent.putExtra("num", num.length);
								intent.putExtra("mp3Path", mp3Path);

								intent.putExtra("right", right);
								// The item count sent is num.length, not subnum. The score is the
								// int form.
								intent.putExtra("flagNum", 10);
								Log.i("answercheck", examScore+"");
								// Request code 0; the result is handled in onActivityResult.
								startActivityForResult(intent, 0);
							}
						});
					}
				});
				
				th.start();  //线程的开启
			}
			    catch (Exception e) {
			    changeView(2);
			    Toast.makeText(SentenceScoreShow.this, "提交失败！", Toast.LENGTH_SHORT).show();
			}
	}

		 //startActivityForResult的回调方法  
	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	           // Status 0 switches to the wrong-answer review and 1 finishes. Any other value
	           // changes only close, which defaults to 0 when absent.
	           int status = data.getIntExtra("status", 0);   
	            close = data.getIntExtra("close", 0);   
	            switch(status){
	            case 0:
	            	wrongExamModel();
	            	break;
	            case 1:
	    	        finish(); 
	            	break;
	            }
	                 
	    } 

	    //错题显示
	   public void wrongExamModel(){
		   Button btn_submit = (Button)findViewById(R.id.btn_submit);
		   Button btn_back = (Button)findViewById(R.id.btn_back);
	       // Hidden so the review view offers no submit or back button.
	       btn_submit.setVisibility(View.INVISIBLE);
	       btn_back.setVisibility(View.INVISIBLE);
	       
		    defendANR(); //防止程序锁
		    
	           List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();  //题目对错表
		    
		    for (int i = 0; i < num.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("num", "第" + (i + 1) + "题");
				Log.d("answer", answer[i] + "  " + rightAnswers[i] + " ---"
						+ judgeAnswer(answer[i], rightAnswers[i]));
				// "T" or "W" from judgeAnswer, turned into an icon by the binder below.
				map.put("picture", judgeAnswer(answer[i], rightAnswers[i]));
				list1.add(map);
			}  //判断题目对错
	          simpleAdapter = new SimpleAdapter(SentenceScoreShow.this, list1,
					R.layout.word_gridview1, new String[] { "num", "picture" },
					new int[] { R.id.tv_num, R.id.iv_rw });

			// Handles only ImageView targets. Returning false for the TextView leaves "num" to the
			// adapter's default text binding.
			simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof ImageView) {
						ImageView iv = (ImageView) view;
						// Only "W" gives the wrong icon; any other value shows the right icon.
						if (data.toString().equals("W")) {
							iv.setImageResource(R.drawable.choose_wrong);
						} else {
							iv.setImageResource(R.drawable.choose_right);
						}
						return true;
					}
					return false;
				}
			});

			datalist.setAdapter(simpleAdapter);
			datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					// Flag 1 passes the first character of both the user's and the correct answer.
					// Flag 2 passes only the user's first character. Flag 3 passes the user's
					// whole answer string.
					switch (flag) {
					case 1:
						intent.setClass(SentenceScoreShow.this,
								SentenceChineseActivity.class);
						intent.putExtra("flags", 2);
						intent.putExtra("mp3Path", mp3Path);
						intent.putExtra("flagNumber", 1);
						// charAt(0) needs a non-empty answer, and the extra is stored as a char.
						intent.putExtra("Achoose", answer[position].charAt(0));
						intent.putExtra("rightAnswer", rightAnswers[position]
								.charAt(0));
						System.out.println("正确答案"
								+ rightAnswers[position].charAt(0));
						break;
					case 2:
						intent.setClass(SentenceScoreShow.this,
								SentenceEnglishActivity.class);
						intent.putExtra("mp3Path", mp3Path);
						intent.putExtra("flags", 2);
						intent.putExtra("Achoose", answer[position].charAt(0));
						intent.putExtra("flagNumber", 1);
						break;
					case 3:
						intent.setClass(SentenceScoreShow.this,
								QuestionListeningActivity.class);
						intent.putExtra("mp3Path", mp3Path);
						intent.putExtra("flags", 3);
						intent.putExtra("Achoose", answer[position]);
						intent.putExtra("flagNumber", 1);
						break;

					}
					// Zero-based position. startActivity is used without a result, so this grid
					// stays underneath.
					intent.putExtra("pageNum", position);
					SentenceScoreShow.this.startActivity(intent);
				}
			});
	   }
	   
	   
	   //判断是否对错
		public String judgeAnswer(String answer, String rightAnswers) {
			// Both sides are trimmed, so " A" and "A" give "T". The comparison is case-sensitive.
			if (answer.trim().equals(rightAnswers.trim())) {
				return "T";
			} else {
				return "W";
			}
		}
	    
	 
	
	//退出键，close值为2时跳转到ExpandableSentenceActivity
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("句子返回键");
		System.out.println("close="+close );
        // Runs for any key, not only back. Only close == 2 adds a launch of
        // ExpandableSentenceActivity with CLEAR_TOP before the default handling.
        if(close==1){
        	return super.onKeyDown(keyCode, event);
        }
        else if(close==2){
        	Intent intent = new Intent(this,ExpandableSentenceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            startActivity(intent);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	
	//	防止程序锁
	public void defendANR() {
		pb = (ProgressBar) findViewById(R.id.ProgressBar);
		pb.setVisibility(View.INVISIBLE);
	}
	
	//切换程序防止锁状态
	public void changeView(int i) {
		// 1 shows the spinner; any other value hides it.
		if (i == 1) {
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.INVISIBLE);
		}
	}
	
	
}

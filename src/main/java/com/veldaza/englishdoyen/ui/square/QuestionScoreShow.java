/*
 * Shows the answers the user gave as a grid with one cell per question, above an advertisement
 * flipper that advances on a timer or on a horizontal swipe. onCreate must read the intent extras
 * first, because they size the num array that both grid-building loops walk. Submitting posts
 * examScore on a background thread and, on a non-null reply, opens QuestionShow for a result. A
 * result with status 0 turns the grid into a review grid that marks each question right or wrong
 * by comparing the answer and rightAnswers arrays.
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

public class QuestionScoreShow extends AdvertisingActivity{
	
	
	private TimerTask mTimerTask;
	private static final int DO_UPDATE = 0;
	private ViewFlipper advertising;
	private float touchDownX;     
	private float touchDownY;   
	private float touchUpX;       
	private GridView datalist;
	private List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
	private SimpleAdapter simpleAdapter;
	private int[] num;
	private String[] answer;
	private int right;  //正确的个数
	private int examScore;
	private String path;
	private String xml;
	private String xml2;
	private int close;
	private String[] rightAnswers;
	private int subnum;
	private String courseName;
	private int flag;
	private String courseName2;
	private int pageNum;
	private static ProgressBar pb;
	
	
	/**
	 * Runs on the main thread, so the timer task can post DO_UPDATE here instead of touching the
	 * flipper from the timer's own thread.
	 */
	private final Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case DO_UPDATE:
				showNext(advertising);
				break;

			default:
				break;
			}
			
		}
	};
	public void getintDate(){

		mTimer = new Timer(true);
		// Only builds the task; onCreate schedules it with mTimer, so this must be called before
		// that schedule call.
		mTimerTask = new TimerTask(){
			@Override
			public void run() {
				myHandler.sendEmptyMessage(DO_UPDATE);
				
				
				
			}
		};
			
	}
	
	public void ViewFlipperTouch()
	{
	advertising = (ViewFlipper)this.findViewById(R.id.advertising_flipper);
	// A swipe counts only when the finger travels more than 100 px horizontally. For example, down
	// at x=300 and up at x=150 gives 150 > 100, so the next image is shown.
	advertising.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
						   			
			boolean isConsume = true;                              
			   // DOWN must return true, or the listener would not receive the matching UP event.
			   if (event.getAction() == MotionEvent.ACTION_DOWN)      
			   {                                           
				   touchDownX = event.getX();     
			   }                                              
			   else if (event.getAction() == MotionEvent.ACTION_UP)   
			   {                                          
				   touchUpX = event.getX();                 
				   if (touchUpX - touchDownX > 100)                   
				   {                                        
					   //向右滑,前一个界面    显示前一个图片
					   shoPrevious(advertising);
					                           
				   }                                          
				   else if (touchDownX - touchUpX > 100)          
				   {                                         
					   //向左滑,下一个界面   显示下一个图片
					   showNext(advertising);
				                                
				   }                                          
			   }                                              
			   else                                                   
			   {                                          
				   // Every other action is left unconsumed, so it keeps its default handling.
				   isConsume = false;                                 
			   }                                              
			   return isConsume;   			
		}
	});
	         

	}
	
	
	public void shoPrevious(ViewFlipper v){
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));  
        v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));  
        v.showPrevious();
	}
	public void showNext(ViewFlipper v){
		v.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));  
        v.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));  
		v.showNext();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_answer_check);
		defendANR();
		datalist=(GridView) findViewById(R.id.wordgridview);
		getIntentData();
		getintDate();
		ViewFlipperTouch();
		// The first advance comes after 3000 ms and then every 5000 ms.
		mTimer.schedule(mTimerTask, 3000,5000); 
		// Numbers run from 1, so index 0 is labelled 第1题. answer must hold at least num.length
		// entries, or the next loop throws.
		for(int i=0;i<num.length;i++){
			num[i]=(i+1);
		}
		for(int j=0;j<num.length;j++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("num", "第"+num[j]+"题");
			map.put("answer", answer[j]);
			list.add(map);
		}		
		simpleAdapter=new SimpleAdapter(this, list, R.layout.word_gridview, new String[]{"num","answer"}, new int[]{R.id.tv_num,R.id.tv_answer});
		datalist.setAdapter(simpleAdapter);
		
		// Tapping a cell sends back initdata 1 and the tapped index as page, then closes this
		// screen so the caller can jump to that question.
		datalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent= new Intent();
				intent.setClass(QuestionScoreShow.this, SentenceChineseActivity.class);
				intent.putExtra("initdata", 1);
				intent.putExtra("page", position);
				Log.i("id", id+"");				
				setResult(RESULT_OK, intent);					
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();			
			}
		});
	}
	/**
	 * The "num" extra both sizes num and sets subnum. If it is absent, both are 0 and the grid is
	 * empty.
	 */
	public void   getIntentData(){
		Intent intent=getIntent();
		intent.getStringExtra("flag");
		xml=intent.getStringExtra("xml");
		((TextView)findViewById(R.id.title_top)).setText("题海切克闹");
		path=intent.getStringExtra("path");
		// The score arrives as a double and is truncated to int here, for example 87.5 becomes 87.
		examScore=(int) intent.getDoubleExtra("examScore", 0.0);
		answer=intent.getStringArrayExtra("answer");//答案
		rightAnswers=intent.getStringArrayExtra("rightAnswer");
		num=new int[intent.getIntExtra("num",0)];
		subnum=intent.getIntExtra("num", 0);
		right=intent.getIntExtra("right", 0);
		flag=intent.getIntExtra("flag", 0);
		close=intent.getIntExtra("close", 0);
		pageNum=intent.getIntExtra("pageNum", 0);

	}
	/**
	 * initdata 0 paired with pageNum tells the caller to return to the page it came from.
	 */
	public void  backClick(View v){
		Intent intent=new Intent();
		intent.putExtra("pageNum", pageNum);
		intent.putExtra("initdata", 0);
		setResult(RESULT_OK, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();		
	}
	public void submitClick(View v){
		
		putSubmitData();		
	}

	public void putSubmitData(){
		// Shows the progress bar, which the reply handler on the main thread hides again on either
		// outcome.
		changeView(1);
		final UserOperation user = new UserOperation(this);
		try {
			// The network call runs off the main thread. Its outcome is handled inside
			// runOnUiThread, because Toasts and starting activities must happen on the main
			// thread.
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					final String wordinf = HttpConnect.UrlConnect("http://www.quiz-service.example/YYDR/AboutExerciseOfQuestion",WordOperation.setJsonData(examScore, user.getUser("userId")));
					WordOperation.parseObtainSettingString(wordinf);
					// 服务器的应答交给主线程：失败则提示并留在本页
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							changeView(2);
							if (wordinf == null) {
								Toast.makeText(QuestionScoreShow.this, "提交失败！", Toast.LENGTH_SHORT).show();
								return;
							}
							Toast.makeText(QuestionScoreShow.this, "提交成功！", Toast.LENGTH_SHORT).show();

							// Request code 0. The reply from QuestionShow comes back in
							// onActivityResult.
							Intent intent=new Intent(QuestionScoreShow.this,QuestionShow.class);
							intent.putExtra("examScore",examScore);
							intent.putExtra("num", num.length);	
							intent.putExtra("xml",xml);
							intent.putExtra("right", right);
							intent.putExtra("path", path);
							Log.i("answercheck", "分数:"+examScore+" 题目个数:"+num.length+" 是否听力"+" (听力1/文本0)"+xml+"正确个数:"+right);
							startActivityForResult(intent, 0);
						}
					});
				}

			});
			th.start();
		} catch (Exception e) {
			changeView(2);
			Toast.makeText(this, "提交失败！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * status 0, which QuestionShow's wrongClick sends along with close 2, switches to review mode.
	 * status 1 closes this screen. A missing status also reads as 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int status=data.getIntExtra("status", 0);
		// xml2 is kept so that review taps can forward it to QuestionListeningActivity.
		xml2=data.getStringExtra("xml");
		close=data.getIntExtra("close", 0);
		switch(status) {
		case 0:
			wrongExamModel();
			break;
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
	public  void wrongExamModel(){
		// Hides submit and back so a reviewed exam cannot be submitted again or sent back as a
		// page choice.
		Button btn_submit=(Button) findViewById(R.id.btn_submit);
		Button btn_back=(Button) findViewById(R.id.btn_back);
		btn_submit.setVisibility(View.INVISIBLE);
		btn_back.setVisibility(View.INVISIBLE);	
		defendANR();
		List<Map<String,Object>> list1=new ArrayList<Map<String,Object>>();
		// rightAnswers needs at least num.length entries, just as answer does.
		for(int j=0;j<num.length;j++){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("num", "第"+(j+1)+"题");
			Log.d("answer",answer[j]+"  "+rightAnswers[j]+" ---"+judgeAnswer(answer[j], rightAnswers[j]));
			map.put("picture",judgeAnswer(answer[j], rightAnswers[j]));
			list1.add(map);
		}		
		simpleAdapter=new SimpleAdapter(this, list1, R.layout.word_gridview1, new String[]{"num","picture"}, new int[]{R.id.tv_num,R.id.iv_rw});
		// Image cells show the wrong icon only for "W" and the right icon for anything else.
		// Returning false for other views lets SimpleAdapter bind the "num" text as usual.
		simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if(view instanceof ImageView){
					ImageView iv=(ImageView) view;
				    if(data.toString().equals("W")){
				    	iv.setImageResource(R.drawable.choose_wrong);
				    }else{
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				
				Intent intent=new Intent();
				intent.setClass(QuestionScoreShow.this, QuestionListeningActivity.class);
				intent.putExtra("flags", 1);		
				intent.putExtra("xml", xml2);
				intent.putExtra("initdata", 10);
				intent.putExtra("path", path);
				intent.putExtra("pageNum",  position);
				intent.putExtra("flagNumber", 1);
				// Only the first character of the stored answer is passed, so answer[position]
				// must be non-empty.
				intent.putExtra("echoose", answer[position].charAt(0));			
				startActivity(intent);
								
			}
		});	
	}
	/**
	 * Comparison ignores surrounding spaces but not case: " A" vs "A " gives "T", while "a" vs "A"
	 * gives "W".
	 */
	public String judgeAnswer(String s1,String s2){
		if(s1.trim().equals(s2.trim())){
			return "T";
			
		}else{
			return "W";
		}		
	}
	/**
	 * Must run before changeView, because it is where pb is looked up.
	 */
	public void defendANR(){
		pb=(ProgressBar) findViewById(R.id.ProgressBar);
		pb.setVisibility(View.INVISIBLE);
	}
	/**
	 * 1 shows the bar. Every other value hides it.
	 */
	public void changeView(int type){
		if(type==1){
			pb.setVisibility(View.VISIBLE);
		}else{
			pb.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * With close 2, which comes from QuestionShow's result, any key opens ExpandableSeaActivity
	 * with CLEAR_TOP and then still gets default handling. Values 0 and 1 add nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("close="+close);
		if(close==1){
			
		}else if(close==2){
			Intent intent = new Intent(this, ExpandableSeaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		}
		return super.onKeyDown(keyCode, event);
	}
}

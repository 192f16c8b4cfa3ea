/*
 * Collects user feedback: a like or dislike choice and a free-text suggestion. The choice is held
 * in loveState, where 0 means none, 1 like and 2 dislike. Each tap updates it and sends
 * "CMD_START_CHOOSE" to a background LoveStateThread that runs its own Looper. That thread maps
 * loveState to "NO_CHOOSE", "LOVE" or "NO_LOVE" and posts the result back to mainHandler, which
 * swaps the two button backgrounds. Submitting runs UserFeedBackOperation on a joined worker
 * thread and closes the screen on status 1. onDestroy quits the background Looper.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.UserFeedBackOperation;

/**
 * 用户反馈Activity
 *
 */
public class UserFeedBackActivity extends Activity {
	
	//回复方式相关
	private int loveState = 0;
	private ImageButton button1;
	private ImageButton button2;
	private LoveStateThread lovestatethread;
	/**
	 * Set by the submit thread: 0 shows a failure toast, 1 shows thanks and closes, and other
	 * values are ignored.
	 */
	private int status;
	/**
	 * Set in onCreate and passed as the context to UserFeedBackOperation from the submit thread.
	 */
	public static UserFeedBackActivity ufb = null;
	private Handler mainHandler=null;
	
	
	private EditText suggest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ufb = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.setting_user_feedback);
		initView(); // 初始化组件
		
		// Created here on the UI thread, so handleMessage runs where the button backgrounds may be
		// changed.
		if(mainHandler==null){
			mainHandler = new Handler(){//主线程Handler
				@Override
				public void handleMessage(Message msg) {
					String res = msg.obj.toString();
					// These tokens must match the strings LoveStateThread puts in its replies.
					if (res.equals("NO_CHOOSE")) {
						button1.setBackgroundResource(R.drawable.feedback_love);
						button2.setBackgroundResource(R.drawable.feedback_nolove);
					} else {
						if (res.equals("LOVE")) {
							button1.setBackgroundResource(R.drawable.feedback_love_down);
							button2.setBackgroundResource(R.drawable.feedback_nolove);
						} else if (res.equals("NO_LOVE")) {
							button1.setBackgroundResource(R.drawable.feedback_love);
							button2.setBackgroundResource(R.drawable.feedback_nolove_down);
						} else {
							System.out.println("返回信息有误!");
						}
					}

				}
			};
		}
		init_lovestatethread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束回复状态线程的Looper
		if (lovestatethread.getMyHandler() != null) {
			// myHandler exists only once the thread's run has started; quitting its Looper ends
			// loop() so the thread can finish.
			lovestatethread.getMyHandler().getLooper().quit();
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		button1 = (ImageButton)findViewById(R.id.feedback_love);
		button2 = (ImageButton)findViewById(R.id.feedback_nolove);
		suggest = (EditText)findViewById(R.id.editText1);
	}
	
	public void init_lovestatethread() {
		lovestatethread = new LoveStateThread();
		lovestatethread.start();
	}
	/**
	 * 点击回复意向ImageButton的响应事件
	 * @param v
	 */
	public void onChooseClick(View v){
		switch (v.getId()) {
		case R.id.feedback_love:{//喜爱
			// Example for like: 0 becomes 1, 1 becomes 0 (toggled off), and 2 becomes 1 (switched
			// from dislike).
			switch (loveState) {
			case 0:
				loveState = 1;
				break;
			case 1:
				loveState = 0;

				break;
			case 2:
				loveState = 1;

				break;
			default:
				break;
			}
		}
			break;
		case R.id.feedback_nolove:{//不喜爱
			// Example for dislike: 0 becomes 2, 1 becomes 2, and 2 becomes 0.
			switch (loveState) {
			case 0:
				loveState = 2;

				break;
			case 1:
				loveState = 2;

				break;
			case 2:

				loveState = 0;

				break;
			default:
				break;
			}
		}
			break;
		default:
			break;
		}
		
		// Passes the UI handler on every tap so the background thread always has a reply target.
		lovestatethread.setMainHandler(mainHandler);
		
		// If the thread has not yet created myHandler, the catch swallows the
		// NullPointerException; loveState still changes, but the images stay as they were.
		try {
			Message toLoveThreadMsg = lovestatethread.getMyHandler()
					.obtainMessage();
			System.out.println(lovestatethread.getMyHandler());
			toLoveThreadMsg.obj = "CMD_START_CHOOSE";
			lovestatethread.getMyHandler().sendMessage(toLoveThreadMsg);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击取消
	 * @param v
	 */
	public void backClick(View v){
		finish();
	}
	/**
	 * 点击提交的响应事件
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Submission is blocked only when there is no choice and the text is empty; either one
			// alone is enough.
			if (loveState == 0 && suggest.getText().toString().equals("")) {
				Toast.makeText(this, "请至少完成1项再提交！", Toast.LENGTH_SHORT).show();
			} else {
				try {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							status = UserFeedBackOperation.send_UserFeekBack(
									loveState, suggest.getText().toString(),
									ufb);
						}
					});
					thread.start();
					// join ensures status is written before the switch below reads it.
					thread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (status) {
				case 0:
					Toast.makeText(this, "提交失败！", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(this, "提交成功，感谢您的建议！",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 用于监听回复状态的改变的线程
	 */
	class LoveStateThread extends Thread {
		// 主线程传来的参数
		Handler mainHandler;
		// 自己的Handler（声明时不初始化，而在线程体内初始化，防止初始化的不是本线程的消息队列）
		Handler myHandler;

		public Handler getMainHandler() {
			return mainHandler;
		}

		public void setMainHandler(Handler mainHandler) {
			this.mainHandler = mainHandler;
		}

		public Handler getMyHandler() {
			return myHandler;
		}

		public void setMyHandler(Handler myHandler) {
			this.myHandler = myHandler;
		}

		@Override
		public void run() {
			setName("LoveState");// 线程命名
			// Looper.prepare must come before the Handler is created so the handler attaches to
			// this thread's queue.
			Looper.prepare();
			// 初始化自己的handler
			myHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Message toMain;
					// Reads the outer activity's loveState at the moment the message is handled,
					// not at the moment it was sent.
					if (msg.obj.toString().equals("CMD_START_CHOOSE")) {
						toMain = mainHandler.obtainMessage();
						switch (loveState) {
						case 0:
							toMain.obj = "NO_CHOOSE";
							break;
						case 1:
							toMain.obj = "LOVE";
							break;
						case 2:
							toMain.obj = "NO_LOVE";
							break;
						default:
							break;
						}
						mainHandler.sendMessage(toMain);
					}
				}
			};
			// Blocks here, processing messages, until onDestroy quits this Looper.
			Looper.loop();
		}
	}
}

/*
 * Launch screen that picks the first screen to show and, when credentials are saved, logs in off
 * the main thread. onCreate sets the shared static fields and binds both handlers to the main
 * looper. After 10 ms a worker thread runs firstLogin, then isAutoLogin, then either autoLogin or
 * the login screen. A login request goes through LoginHandler, which calls user.login on a new
 * thread and posts the parsed reply to handler, whose callback handleMessage routes on the marker
 * string in it. The statics must be set before the worker starts, since the worker and both
 * handlers read them.
 */
package com.veldaza.englishdoyen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.api.tool.NetWorkCheck;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.TToSpeech;
import com.veldaza.englishdoyen.ui.MainTabScreenActivity;
import com.veldaza.englishdoyen.ui.square.MainTabSquareActivity;
import com.veldaza.englishdoyen.ui.user.InputPasswordActivity;
import com.veldaza.englishdoyen.ui.user.LoginActivity;

import java.lang.ref.WeakReference;

public class StartScreenActivity extends Activity implements Handler.Callback {
	/**
	 * what value that firstLogin sends so that the callback hides the progress bar.
	 */
	private final static int MyNotice = 10;
	// SharedPreferences initializing
	private SharedPreferences sp;

	static UserOperation user;
	private static Handler handler;
	private static LoginHandler mThreadHandler;
	private static Message toThread;
	private static Message toMain;

	public static StartScreenActivity ssa = null;

	public static int flag = 1;
	private ProgressBar pb;
	// for login
	static String loginstatus = "";

	// For Text-to-Speech
	private int MY_DATA_CHECK_CODE = 0;
	private static TToSpeech textTospeech;

	boolean bool = true;

	// The main ui flow of the application
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);// 设置为启动页面
		pb = (ProgressBar) findViewById(R.id.progressBarMain);
		MainTabSquareActivity.flag = 1;
		ssa = this;
		ImageTools.advertisingStatus = 0;
		// Both handlers are created on the main thread, so their messages are handled there even
		// when they are sent from the worker.
		handler = new Handler(this);
		mThreadHandler = new LoginHandler(this);
		user = new UserOperation(StartScreenActivity.this);

		// Initialize the textTospeech object, and check tts installation
		textTospeech = new TToSpeech(this);
		textTospeech.checkTTS();

		Runnable run = new Runnable() {
			public void run() {
				// StartScreenActivity start a new thread first to ensure the
				// correction
				// credentials of the user if existed.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						// On first run the intro screen is already open, so no login path runs;
						// the activity finishes in either case.
						if (!firstLogin()) {
							if (isAutoLogin())
								autoLogin();
							else {
								Intent intent = new Intent(StartScreenActivity.ssa,
										LoginActivity.class);
								startActivity(intent);
							}
						}
						ssa.finish();
					}
				});
				thread.start();
			}
		};
		new Handler().postDelayed(run, 10);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				System.out.println("已安装tts!");
			} else {
				textTospeech.installTTS();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 满足自动登录条件，进入主界面，否则转到登录页面
	public void autoLogin() {
		// Runs on the worker thread. Any judge result other than 1 sends what 2, which shows the
		// offline toast and still opens the main tabs.
		if (NetWorkCheck.judge(StartScreenActivity.ssa) == 1) {
			SettingOperation.obtainAllInf(StartScreenActivity.ssa);
			// The main screen starts before the login reply arrives; that reply reaches
			// handleMessage later.
			sendUserLoginInf();
			// Go to the main interface
			Intent intent = new Intent(this, MainTabScreenActivity.class);
			startActivity(intent);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	public void sendUserLoginInf() {
		// 更新网络登录返回值
		toThread = mThreadHandler.obtainMessage();
		toThread.obj = "START_LOGIN";
		mThreadHandler.sendMessage(toThread);
	}

	// 验证用户是否已经设置自动登录
	public boolean isAutoLogin() {
		sp = getSharedPreferences("com.login", MODE_PRIVATE);
		// 尝试从sp读取
		int remindme = sp.getInt("remindme", 0);
		if (remindme == 0)
			return false;
		else
			return true;
	}

	// 验证用户是否是第一次登陆,是第一次登陆，跳转至介绍界面
	public boolean firstLogin() {
		sp = getSharedPreferences("com.login", MODE_PRIVATE);
		int firstlogin = sp.getInt("firstlogin", 0);
		// A missing key reads as 0, so only the first launch takes this branch; setting the key to
		// 1 before anything else keeps later launches out.
		if (firstlogin == 0) {
			sp.edit().putInt("firstlogin", 1).commit();// 不是第一次了
			// 重置自动登录的标志
			sp.edit().putInt("remindme", 0).commit();
			// 默认没有绑定email
			sp.edit().putInt("bindEmail", 0).commit();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), Viewpage.class);
			startActivity(intent);
			// The progress bar is hidden through handler because this code runs on the worker
			// thread.
			handler.sendEmptyMessage(MyNotice);
			return true;
		} else
			return false;
	}

	// 接收LoginHandler中的Message并做出相应操作
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
		case 2:
			// 网络没打开就进入离线版的页面
			Toast.makeText(StartScreenActivity.ssa, "网络连接异常，将进入离线版!",
					Toast.LENGTH_SHORT).show();
			// 跳转到主界面
			Intent it = new Intent(this, MainTabScreenActivity.class);
			startActivity(it);
			break;
		case MyNotice:
			pb.setVisibility(View.INVISIBLE);
			break;
		}

		// Markers are tested in this order and the first one contained wins; removing the marker
		// leaves the user id, e.g. "SUCCESS_GET_ID42" gives "42". Any exception here, such as one
		// from a message without a String obj, is only printed.
		try {
			Intent intent = new Intent();
			String rescode = (String) msg.obj;
			if (rescode.contains("SUCCESS_GET_ID")) {
				rescode = rescode.replace("SUCCESS_GET_ID", "");
				intent.setClass(StartScreenActivity.ssa, InputPasswordActivity.class);
				intent.putExtra("userId", rescode);
				StartScreenActivity.ssa.startActivity(intent);
				StartScreenActivity.ssa.finish();
			} else if (rescode.contains("SUCCESS_LOGIN")) {
				rescode = rescode.replace("SUCCESS_LOGIN", "");
				SettingOperation.obtainAllInf(StartScreenActivity.ssa);
				intent.putExtra("userId", rescode);
				sp = StartScreenActivity.ssa.getSharedPreferences("com.login",
						MODE_PRIVATE);
				// 设置自动登录的标志为1即yes,当msg发来的是“SUCCESS_LOGIN”的时候才改变
				sp.edit().putInt("remindme", 1).commit();
				StartScreenActivity.ssa.finish();
			} else if (rescode.contains("FAILED_LOGIN")) {
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(StartScreenActivity.ssa, "登录失败，密码错误!", Toast.LENGTH_SHORT)
						.show();
			} else if (rescode.contains("FAILED_WEBSERVICE")) {
				pb.setVisibility(View.INVISIBLE);
				Toast.makeText(StartScreenActivity.ssa, "登录失败，服务器异常!", Toast.LENGTH_SHORT)
						.show();
				intent.setClass(StartScreenActivity.ssa, MainTabScreenActivity.class);
				StartScreenActivity.ssa.startActivity(intent);
				StartScreenActivity.ssa.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}

	/**
	 * Main-looper handler that turns a START_LOGIN message into a login on a new thread, which
	 * keeps user.login off the UI thread.
	 */
	public static class LoginHandler extends Handler {
		public final WeakReference<Activity> mActivity;

		public LoginHandler(Activity activity) {
			mActivity = new WeakReference<Activity>(activity);
		}

		public void handleMessage(final Message msg) {
			if (msg.obj.toString().equals("START_LOGIN")) {
				// 开启子线程登录,结束后把网络登录返回值发给主线程
				Thread th = new Thread(new Runnable() {
					public void run() {
						// Uses the id and password stored through user; the raw reply is kept in
						// the static loginstatus before it is parsed.
						loginstatus = user.login(user.getUser("userId"),
								user.getUser("password"), "userId");
						toMain = handler.obtainMessage();
						toMain.obj = user.parseLoginString(loginstatus);
						handler.sendMessage(toMain);
					}
				});

				th.start();
			}
		}
	}

}

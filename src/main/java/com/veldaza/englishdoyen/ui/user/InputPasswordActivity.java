/*
 * The second step of registration: it shows the user id from the previous screen, compares two
 * password fields, and runs the register call on a background Looper thread. onClick sends
 * START_REGISTER to mThreadHandler, whose RegisterHandler calls b_in_onClick off the main thread.
 * That method checks the network, calls UserOperation.register and posts a result code string to
 * mHandler on the main thread. MainHandler turns each code into a toast or a screen change, and on
 * success saves the credentials, sets remindme and loads the settings. Most state is static, so
 * the static handler classes can reach it.
 */
package com.veldaza.englishdoyen.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.tool.NetWorkCheck;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.ui.MainTabScreenActivity;

import java.lang.ref.WeakReference;

public class InputPasswordActivity extends Activity{
	
	private EditText i_password;    // 第一次输入的密码
	private EditText i_password2;   // 第二次输入的相同的密码
	private static String password; // 用户注册输入的密码
	private static String userId;    // 用户注册输入的用户名
	private static Intent intent;
	private static UserOperation user;
	private static SettingOperation setting;
	private static SharedPreferences sp;
	private TextView tv_UserId;
	
	private static ProgressBar pb;
	
	// 开启线程，采用线程隔离机制
	protected static Handler mThreadHandler,mHandler;
	private static class MainHandler extends Handler
	{
		public final WeakReference<Activity> mActivity;
		public MainHandler(Activity activity)
		{
			mActivity=new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg){	
		    // Codes come from b_in_onClick and onClick; an unknown code does nothing.
		    // mActivity.get() is used unchecked, so the activity has to still exist.
		    String rescode=(String) msg.obj;	    
			if(rescode.equals("SUCCESS_REGISTER"))
			{
				// intent here is the empty Intent made in initData, so the main screen opens with
				// no extras.
				intent.setClass(mActivity.get(),MainTabScreenActivity.class);
				mActivity.get().startActivity(intent);
				mActivity.get().finish();
				//存储数据
				user.setUser("userId", userId);
				user.setUser("password",password);
				sp=mActivity.get().getSharedPreferences("com.login", MODE_PRIVATE);
				sp.edit().putInt("remindme", 1).commit();
				setting.initSetting();
				SettingOperation.obtainAllInf(mActivity.get());
			}
			else if(rescode.equals("NETWORK_FAILED"))
			{
				Toast.makeText(mActivity.get(), "请检查您的网络连接!", Toast.LENGTH_SHORT).show();
			}
			else if(rescode.equals("FAILED_REGISTER"))
			{
				Toast.makeText(mActivity.get(), "注册失败，帐号已被注册！", Toast.LENGTH_SHORT).show();
				intent.setClass(mActivity.get(),LoginActivity.class);
				mActivity.get().startActivity(intent);
				mActivity.get().finish();
			}  
			else if(rescode.equals("FAILED_WEBSERVICE"))
			{
				Toast.makeText(mActivity.get(), "注册失败，服务器异常！", Toast.LENGTH_SHORT).show();
				intent.setClass(mActivity.get(),LoginActivity.class);
				mActivity.get().startActivity(intent);
				mActivity.get().finish();
			}
			else if(rescode.equals("PASSWORD_WRONG"))
			{
				Toast.makeText(mActivity.get(), "请输入有效一致的密码！", Toast.LENGTH_SHORT).show();
			}				
		}
	}
	public static class RegisterThread extends Thread
	{
		public final WeakReference<Activity> mActivity;
		public RegisterThread(Activity activity)
		{
			mActivity=new WeakReference<Activity>(activity);
		}
		@Override
		public void run()
		{
			// prepare has to come before the handler is built so it binds to this thread's Looper;
			// loop blocks until onDestroy quits it.
			Looper.prepare();
			mThreadHandler=new RegisterHandler(mActivity.get());
			Looper.loop();
		}
	}
	public static class RegisterHandler extends Handler
	{
		public final WeakReference<Activity> mActivity;
		public RegisterHandler(Activity activity)
		{
			mActivity=new WeakReference<Activity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			String rescode=msg.obj.toString();
			if (rescode.equals("START_REGISTER")){
				b_in_onClick(mActivity);
			}
		}
	}
	protected static Thread thread;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);

		// pb is only assigned here, so this must run before any changeView call, including the one
		// in onStart.
		defendANR();
		
		getData();
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible: it hides the progress bar and rebuilds the
		// views and user.
		changeView(2);
		initView();
		user=new UserOperation(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 结束注册线程的Looper
		if (mThreadHandler.getLooper() != Looper.getMainLooper()) {
			mThreadHandler.getLooper().quit();
		}
	}
	public void initView()
	{
		tv_UserId = (TextView) findViewById(R.id.tv_userId);
		i_password = (EditText) findViewById(R.id.i_password);
		i_password2 = (EditText) findViewById(R.id.i_password2);
		tv_UserId.setText(userId);
		setting=new SettingOperation(InputPasswordActivity.this);
	}
	public void initData()
	{
		intent=new Intent();
		// 进行界面交互而不阻塞主线程,线程隔离
		mHandler=new MainHandler(InputPasswordActivity.this);// 此handler属于main:父与子
		mThreadHandler=new RegisterHandler(InputPasswordActivity.this);// 子线程启动后会被替换为子线程的handler
		thread=new RegisterThread(InputPasswordActivity.this);
		thread.start();		
	}

	public void getData()
	{
		intent = getIntent();
		userId = intent.getStringExtra("userId");
	}

	public void onClick(View v)
	{
		if(judgeString())
		{
			changeView(1);
			password=i_password.getText().toString();
			// password is stored in the static field before sending, so b_in_onClick reads it on
			// the register thread.
			Message toThread = mThreadHandler.obtainMessage();
			toThread.obj="START_REGISTER";
			mThreadHandler.sendMessage(toThread); // 由Main线程往Thread线程发送信息				
		}
		else
		{
			Message toMain = mHandler.obtainMessage();
			toMain.obj = "PASSWORD_WRONG";
			mHandler.sendMessage(toMain); // 通知Main线程密码无效
		}
	}

	public static void b_in_onClick(WeakReference<Activity> mActivity) {

		// 检查网络	
		Message toMain=mHandler.obtainMessage(0);
		if(NetWorkCheck.judge(mActivity.get())==1)
		{
			String statusString=user.register(userId,password,"userId");	
			try
			{
				// A null result from register throws here and is reported as FAILED_WEBSERVICE.
				if(statusString.contains("success"))	
					toMain.obj="SUCCESS_REGISTER";
				else if(statusString.contains("fail"))
					toMain.obj="FAILED_REGISTER";
			}
			catch(Exception e)
			{
				toMain.obj="FAILED_WEBSERVICE";
			}
		}
		else
			toMain.obj="NETWORK_FAILED";
		mHandler.sendMessage(toMain);	
	}

	public boolean judgeString()
	{
		String s1, s2;

		s1 = i_password.getText().toString(); 
		// 获取第一个输入密码框输入的字符串
		s2 = i_password2.getText().toString();
		
		// True only when both fields match and are non-empty: abc/abc passes, while abc/abd and
		// two empty fields fail.
		return (s1.equals(s2) && (!s1.equals("")) && (!s1.equals(""))); 
		//判断两次输入的密码是否有效且相等
		
	}
	public void changeView(int type)
	{
		if(type==1)
			pb.setVisibility(View.VISIBLE);
		else
			pb.setVisibility(View.INVISIBLE);
	}
	public void defendANR(){
		pb = (ProgressBar)findViewById(R.id.ProgressBar);
		pb.setVisibility(View.INVISIBLE);
	}
}

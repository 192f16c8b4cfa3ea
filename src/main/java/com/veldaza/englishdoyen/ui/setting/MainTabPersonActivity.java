/*
 * Shows the user's profile tab: nickname, a "达人号" line built from the stored user id, and the head
 * photo, reloaded from SettingOperation and UserOperation each time the screen starts. Layout
 * click handlers open the other profile and settings screens, the app store page and a share
 * chooser. A static reference to the live instance lets the settings screen close this tab on
 * logout.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.user.UserOperation;

/**
 * 个人设置页
 */
public class MainTabPersonActivity extends Activity {
	private TextView nickName;// 用户昵称
	private TextView inf;// 用户资料
	private ImageView iv_image;
	private Intent intent;
	private SettingOperation setting;
	private UserOperation user;
	/**
	 * Set on every initView so other screens, such as the settings logout handler, can finish this
	 * activity directly.
	 */
	public static Activity mtpa;
	/**
	 * Time of the last back press that showed the prompt; it starts at 0, so the first press
	 * always falls outside the window.
	 */
	private long mExitTime;//按两次返回退出

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_person);

		initView();
	}

	@Override
	protected void onStart() {// 每次启动都重新读取头像和昵称
		super.onStart();
		initView();
	}

	// 初始化
	public void initView() {
		mtpa = MainTabPersonActivity.this;
		setting = new SettingOperation(this);
		user = new UserOperation(this);
		intent = new Intent();
		nickName = (TextView) findViewById(R.id.textView1);
		inf = (TextView) findViewById(R.id.textView2);
		iv_image = (ImageView) findViewById(R.id.m_photo);

		nickName.setText(setting.getSetting("nickName"));
		inf.setText("达人号:  " + user.getUser("userId"));
		
		// 读取头像信息
		try {
			// If getHeadPhoto returns null, this call throws NullPointerException and the catch
			// shows the app icon instead of leaving the image view empty.
			if (!setting.getHeadPhoto().equals("")) {
				iv_image.setImageBitmap(setting.getHeadPhoto());
			}
		} catch (NullPointerException e) {
			iv_image.setImageResource(R.drawable.appicon);
		}
	}

	public void scoreMarketClick(View v) {
		intent.setClass(MainTabPersonActivity.this,
				ScoreMarketActivity.class);
		startActivity(intent);
	}

	public void userFeedBackClick(View v) {
		intent.setClass(MainTabPersonActivity.this,
				UserFeedBackActivity.class);
		startActivity(intent);
	}

	//给个好评
	public void giveScoreClick(View v) {
		String packetName = this.getPackageName();// 包名 
		Uri uri = Uri.parse("market://details?id=" + packetName);
		intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void helpDocClick(View v) {
		intent = new Intent(MainTabPersonActivity.this, WebViewShow.class);
		intent.putExtra("url", "http://www.vendor.example/YYDR/functionIntroduction.html");
		intent.putExtra("title", "使用帮助");
		startActivity(intent);
	}
	
	public void perInfClick(View v) {
		intent.setClass(MainTabPersonActivity.this, PersonInfActivity.class);
		startActivity(intent);
	}

	public void settingClick(View v) {
		intent.setClass(MainTabPersonActivity.this,
				PersonSettingActivity.class);
		startActivity(intent);
	}
	
	public void ShareClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String msg = "英语切克闹是一款非常方便的英语学习软件，非常不错哦！推荐给大家使用，您也快去用吧！下载地址:http://www.vendor-home.example";
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(intent, "选择分享"));
	}
	
	
	@Override
    //按两次退出应用
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// Example: a press at 10,000 ms with mExitTime 0 differs by more than 4000, so the
    		// toast shows and mExitTime becomes 10,000; a second press at 12,500 differs by 2,500
    		// and finishes. Back is consumed either way.
    		if((System.currentTimeMillis()-mExitTime) > 4000){
    			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
    			mExitTime = System.currentTimeMillis();
    		}else{
    			finish();
    		}
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

}

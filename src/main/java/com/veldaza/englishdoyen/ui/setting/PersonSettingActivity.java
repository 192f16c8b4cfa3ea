/*
 * Holds account-level actions: logout, a check for a newer APK, and links to the email, password
 * and terms screens. Logout resets SettingOperation, opens the login screen, closes the profile
 * tab through its static reference and clears two SharedPreferences flags. The version check posts
 * the current version as JSON with FinalHttp. Its async callback either reports that the app is
 * current or fills UpdateManager's static fields and starts its update check.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.util.GetVersion;
import com.veldaza.englishdoyen.api.util.JsonUtil;
import com.veldaza.englishdoyen.api.util.UpdateManager;
import com.veldaza.englishdoyen.ui.square.MainTabSquareActivity;
import com.veldaza.englishdoyen.ui.user.LoginActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置界面
 */

public class PersonSettingActivity extends Activity {
	private Intent intent;
	SettingOperation setting;// 个人设置信息操作类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_person_setting);
		
		// 初始化操作类
		setting = new SettingOperation(this);
	}
	
	//退出登录
	public void exit_settings(View v){
		setting.initSetting();

	    // 返回登录界面，并关闭个人主页
	    Intent intent = new Intent(this, LoginActivity.class);
	    startActivity(intent);	    
	    // This screen is opened from that tab's settingClick, and the tab sets mtpa in initView
	    // before that can happen.
	    MainTabPersonActivity.mtpa.finish();
	    
	    // 重置登录标识 remindme
	    SharedPreferences sp=getSharedPreferences("com.login", MODE_PRIVATE);
        // Both flags are stored as 0, and commit writes each change synchronously before finish
        // below.
        sp.edit().putInt("remindme", 0).commit();

        // 重置用户设置状态标识
        SharedPreferences sp1=getSharedPreferences("USER_SETTING", MODE_PRIVATE);
        sp1.edit().putInt("status", 0).commit();
        
        finish();
	}

	//检查新版本
	public void checkNewClick(View v) {
		MainTabSquareActivity.flag = 3;
		getAboutAPKVersion();
	}

	//绑定邮箱
	public void bindEmailClick(View v) {
		intent = new Intent(PersonSettingActivity.this,
				PersonSettingBindEmailActivity.class);
		startActivity(intent);
	}

	//更改密码
	public void changePwdClick(View v) {
		intent = new Intent(PersonSettingActivity.this,
				PersonSettingChangePwdActivity.class);
		startActivity(intent);
	}

	//使用条款和隐私政策
	public void secertClick(View v) {
		intent = new Intent(PersonSettingActivity.this, WebViewShow.class);
		intent.putExtra("url", "http://www.vendor.example/YYDR/termsOfUse.html");
		intent.putExtra("title", "使用条款及隐私政策");
		startActivity(intent);
	}
	
	// 向服务器获取APK更新信息，弹出提示框。
    private void getAboutAPKVersion(){
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams(); 
		// The request body is a single "json" form parameter, whose value JsonUtil builds from the
		// installed version that GetVersion returns.
		String json = JsonUtil.getAboutAPKVersion(GetVersion.GetSystemVersion(PersonSettingActivity.this));
		params.put("json", json);
		System.out.println("?????"+params.toString());
		fh.post("http://www.vendor.example/YYDR/CheckVersion", params, new AjaxCallBack<Object>(){
			@Override
		    public void onFailure(Throwable t, String strMsg) {
		        super.onFailure(t, strMsg);
		        Toast.makeText(PersonSettingActivity.this, "网络连接异常",Toast.LENGTH_SHORT).show();
		        System.out.println(t);
		    }
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The response is cast to String, so the reply must arrive as text.
				String json = (String) t;	
				parseAward(json);		
			}
			private void parseAward(String json) {
				// Any reply containing "same" counts as up to date; any other reply is parsed as a
				// JSON object with "context" and "downloadAddress" keys.
				if(json.contains("same")){
					Toast.makeText(PersonSettingActivity.this, "已为最新版本",Toast.LENGTH_SHORT).show();
				}else{
					try{
					//解析json
					JSONObject json_data = new JSONObject(json);
					// The message and download address go into UpdateManager's static fields
					// before the UpdateManager is created and checkUpdateInfo is called.
					UpdateManager.updateMsg = json_data.getString("context");
					UpdateManager.apkUrl = json_data.getString("downloadAddress");
					System.out.println("更新信息:"+json_data.getString("context"));
					System.out.println("更新地址:"+json_data.getString("downloadAddress"));
					
					//提示升级
					UpdateManager um = new UpdateManager(PersonSettingActivity.this);
					um.checkUpdateInfo();
					
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
	        }
        });
	}
}

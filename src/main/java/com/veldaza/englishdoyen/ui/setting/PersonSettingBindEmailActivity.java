/*
 * Lets the user bind an email address. The field is prefilled from the stored "email" setting.
 * Saving checks the format, then sends the update through SettingOperation on a worker thread.
 * When the returned status is 1, it stores the email locally and records bindEmail=1 in the
 * "com.login" preferences. Every path except a failed format check closes the screen.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;
import com.veldaza.englishdoyen.api.util.CheckInput;

/**
 * 绑定邮箱
 *
 */
public class PersonSettingBindEmailActivity extends Activity {
	EditText et1;
	SettingOperation setting;
	/**
	 * Written by the worker thread in saveClick and read after join; 1 means the server accepted
	 * the update, and any other value is treated as failure.
	 */
	int status=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_setting_bindemail);
		setting = new SettingOperation(this);
		findViews();
		onDraw();
	}
	/**
	 * 初始化控件
	 */ 
	public void findViews(){
		et1 = (EditText) findViewById(R.id.et_email);

	}
	/**
	 * 重画
	 */
	public void onDraw(){
		et1.setText(setting.getSetting("email"));
	}
	/**
	 * 点击后退
	 * @param v
	 */
	public void backClick(View v){
		Toast.makeText(this, "取消编辑", Toast.LENGTH_SHORT).show();
		finish();
	}
	/**
	 * 点击保存
	 * @param v
	 */
	public void saveClick(View v){
		// An invalid address only shows a toast and keeps the screen open so the user can correct
		// it.
		if(!CheckInput.isEmailAddress(et1.getText().toString())){
			Toast.makeText(this, "请输入正确格式的邮箱地址！",Toast.LENGTH_SHORT).show();
		}else{
			try{
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						status = setting.parseUpdateSettingString(setting.updateSetting("email", et1.getText().toString()));
					}
				});
				thread.start();
				// join blocks until the request thread ends, so status already holds its result
				// when it is checked below.
				thread.join();
				if(status==1){
					setting.setSetting("email", et1.getText().toString());
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					// The flag goes into the separate "com.login" preferences rather than through
					// SettingOperation.
					SharedPreferences sp = getSharedPreferences("com.login", MODE_PRIVATE);
					sp.edit().putInt("bindEmail", 1).commit();
					finish();
				}else{
					Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}catch(Exception e){
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}

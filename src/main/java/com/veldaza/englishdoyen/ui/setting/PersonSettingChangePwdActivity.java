/*
 * Changes the account password after three checks. First, the current-password field must equal
 * the password stored locally. Second, the two new-password fields must match and be non-empty.
 * Third, the server update runs on a worker thread that is joined before its status is read. Only
 * a status of 1 replaces the locally stored password, so the local copy changes only after the
 * server accepts. Any other result or an exception shows a failure toast and closes the screen.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.setting.SettingOperation;

/**
 * 修改密码
 *
 */
public class PersonSettingChangePwdActivity extends Activity {
	EditText et1,et2,et3;
	SettingOperation setting;
	int status = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_setting_changepwd);
		setting = new SettingOperation(this);
		findViews();
	}
	/**
	 * 初始化控件
	 */ 
	public void findViews(){
		et1 = (EditText) findViewById(R.id.current_pwd);
		et2 = (EditText) findViewById(R.id.new_pwd1);
		et3 = (EditText) findViewById(R.id.new_pwd2);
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
		// The old password is checked against the copy held by setting.getUser(), with no network
		// call.
		if(!et1.getText().toString().equals(setting.getUser().getUser("password"))){
			Toast.makeText(this, "原密码错误！",Toast.LENGTH_SHORT).show();
		}else if(!judgeString()){
			Toast.makeText(this, "两次密码输入不一致！",Toast.LENGTH_SHORT).show();
		}else{
			try{
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Sends et3; judgeString has already ensured it equals et2.
						status = setting.parseUpdateSettingString(setting.updateSetting("password", et3.getText().toString()));
					}
				});
				thread.start();
				thread.join();
				if(status==1){
					setting.getUser().setUser("password", et3.getText().toString());
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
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
	/**
	 * 判断两次输入是否相等，不为空
	 * @return
	 */
	public boolean judgeString(){
		String str1 = et2.getText().toString();
		String str2 = et3.getText().toString();
		// Example: "abc" and "abc" gives true; "" and "" gives false because the text is empty;
		// "abc" and "abd" gives false.
		if(str1.equals(str2)&&!str1.equals("")&&!str1.equals(""))
			return true;
		else 
			return false;
	}
}

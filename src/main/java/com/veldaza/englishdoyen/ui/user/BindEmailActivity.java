/*
 * A reminder dialog for binding an email. The choice is stored as bindEmail in the com.login
 * preferences (0 for later, 1 for never remind), or the user is sent to the email-binding settings
 * screen; each of the three handled views closes the dialog.
 */
package com.veldaza.englishdoyen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.ui.setting.PersonSettingBindEmailActivity;

public class BindEmailActivity extends Activity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_bind_email);
	}
	public void onClick(View v){
		// commit writes synchronously, so the flag is saved before finish closes the dialog.
		SharedPreferences sp=getSharedPreferences("com.login", Context.MODE_PRIVATE);
		switch(v.getId()){
		case R.id.button2:
			sp.edit().putInt("bindEmail", 0).commit();
			finish();
			break;
			//选择下次再说
		case R.id.checkBox1:
			sp.edit().putInt("bindEmail", 1).commit();
			finish();
			break;
			//选择不再提示
		case R.id.button1:
			Intent intent=new Intent(BindEmailActivity.this,PersonSettingBindEmailActivity.class);
			startActivity(intent);
			finish();
			//去绑定邮箱
		}
			
	}

}

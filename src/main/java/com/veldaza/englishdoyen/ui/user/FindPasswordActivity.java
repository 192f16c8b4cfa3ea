/*
 * A password recovery screen. UserOperation.PasrseLoginType classifies the typed text, which is
 * then wrapped in a JSON object keyed by that type, encoded with Des3 and posted as the json
 * parameter to the recovery service. A null type rejects the input with a toast and nothing is
 * sent. The asynchronous callback closes the screen when the response contains success, and shows
 * the failure toast on a network error or any other response.
 */
package com.veldaza.englishdoyen.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.tool.Des3;
import com.veldaza.englishdoyen.api.user.UserOperation;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class FindPasswordActivity extends Activity {

	UserOperation user;
	String findType;
	String toastString = "请输入正确格式的邮箱或ID！";
	String failString = "获取密码失败，请检查网络环境，并确认邮箱有效！";
	String successString = "密码已发送至您的邮箱，请注意查收";

	// 界面初始化
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_findpassword);
		final EditText name = (EditText) findViewById(R.id.login_usermail_edit);
		user = new UserOperation(FindPasswordActivity.this);
		ImageButton bBack = (ImageButton) findViewById(R.id.login_login_btn);
		bBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The returned type becomes the JSON key, so the body before encoding is {type:
				// typed text}.
				findType = user.PasrseLoginType(name.getText().toString());
				JSONObject json_data = new JSONObject();
				try {
					if (findType == null) {
						Toast.makeText(FindPasswordActivity.this, toastString, Toast.LENGTH_SHORT).show();
					} else {
						json_data.put(findType, name.getText().toString());
						getAboutUserPassword(Des3.encode(json_data.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 找回密码的
	public void getAboutUserPassword(String json) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("json", json);
		fh.post("http://www.service.example/YYDR/FindPassword", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Toast.makeText(FindPasswordActivity.this, failString, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(t);
				// Plain substring check, so any response text containing success counts; the cast
				// expects the response as a String.
				if (((String) t).contains("success")) {
					Toast.makeText(FindPasswordActivity.this, successString, Toast.LENGTH_SHORT).show();
					FindPasswordActivity.this.finish();
				} else {
					Toast.makeText(FindPasswordActivity.this, failString, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}

/*
 * Collects the email and phone number needed to exchange one catalogue item. onCreate reads
 * awardId from the launching intent and userId from UserOperation. Submitting validates both
 * fields, then posts them as the form field "json" through FinalHttp. The asynchronous callback
 * shows a toast for a network failure or for the server's reply. The static scd reference is how
 * the callback and backClick reach this activity.
 */
package com.veldaza.englishdoyen.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.CheckInput;
import com.veldaza.englishdoyen.api.util.JsonUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ScoreMarketDialog extends Activity {
	/**
	 * Set to the newest instance in onCreate; used as the Toast context inside the callback.
	 */
	public static ScoreMarketDialog	scd = null;
	private String email;
	private String phoneNumber;
	private EditText et_email;
	private EditText et_phoneNumber;
	private String userId;
	private int awardId;//商品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scd = this;
		// Defaults to 0 when the launching intent carries no awardId extra.
		awardId = getIntent().getIntExtra("awardId", 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.score_market_dialog1);
		et_email = (EditText) findViewById(R.id.et_email);
		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		userId = new UserOperation(this).getUser("userId");
	}

	/**
	 * 判断输入是否为邮箱和手机号码格式
	 * 
	 * @return
	 */
	public boolean judgeinput() {
		// Besides validating, this stores the field values that getAboutExchange sends, so it must
		// run first.
		email = et_email.getText().toString();
		phoneNumber = et_phoneNumber.getText().toString();
		if (CheckInput.isPhoneNumber(phoneNumber)&&CheckInput.isEmailAddress(email)) {
			return true;
		} else {
			Toast.makeText(this, "输入格式错误！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	/**
	 * 点击取消返回ScoreMarketActivity
	 * 
	 * @param v
	 */
	public void backClick(View v) {
		scd.finish();
	}

	/**
	 * 点击提交
	 * @param v
	 */
	public void submitClick(View v){
		if(judgeinput()){
			getAboutExchange();
		}
		
	}
	//网络请求
	private void getAboutExchange() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// JsonUtil builds the request body from the user id, item id, email and phone number.
		String json = JsonUtil.getAboutExchange(userId, awardId, email, phoneNumber);
		params.put("json", json);
		System.out.println(params.toString());
		
		fh.post("http://www.app-server.example/YYDR/Award", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						System.out.println(t);
						Toast.makeText(scd, "无网络连接", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println(t);
						// The cast assumes the response body arrives as a String.
						String json = (String) t;
						parseAward(json);
					}
					//解析信息
					private void parseAward(String json) {
						// Success is decided by the substring "success" anywhere in the reply; any
						// other reply shows the insufficient-points message.
						if (json.contains("success")) {
							Toast.makeText(scd, "兑换成功，请注意查阅邮箱！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(scd, "兑换失败，可利用积分不足哦！", Toast.LENGTH_SHORT).show();

						}
					}
				});
	}
}

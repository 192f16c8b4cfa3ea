/*
 * Edits the user's area. The EditText starts from the cached "area" setting. Saving posts the text
 * through updateSetting off the main thread, and the result, parsed into status, is handled back
 * on the UI thread.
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
 * 设置用户所在地区
 */

public class PersonInfCityActivity extends Activity {

	EditText et1;
	SettingOperation setting;
	/**
	 * Set by the worker to the parsed update result and read inside the runOnUiThread block; only
	 * 1 counts as success.
	 */
	int status = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_setting_city);
		setting = new SettingOperation(this);

		findViews();
		onDraw();
	}

	public void findViews() {
		et1 = (EditText) findViewById(R.id.et_city);
	}

	public void onDraw() {
		et1.setText(setting.getSetting("area"));
	}

	public void backClick(View v) {
		Toast.makeText(this, "取消编辑", Toast.LENGTH_SHORT).show();
		finish();
	}

	// 点击保存
	public void saveClick(View v) {
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					status = setting.parseUpdateSettingString(setting
							.updateSetting("area", et1.getText().toString()));
					// 保存结果交给主线程显示，不在主线程等待网络
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (status == 1) {
								// Runs only when status is 1, so a rejected save leaves the
								// previous area cached.
								setting.setSetting("area", et1.getText().toString());
								Toast.makeText(PersonInfCityActivity.this, "保存成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(PersonInfCityActivity.this, "保存失败",
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
				}
			});
			thread.start();
		} catch (Exception e) {
			Toast.makeText(PersonInfCityActivity.this, "保存失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}
}

/*
 * Lets the user pick the Chinese or the original-text sentence test, then builds the sentence
 * table from the Excel file named in the launching Intent and opens the chosen test page. A click
 * stores the target Intent in the intent field, updates the picture and progress bar through
 * myHandler, and posts a task that runs 4000 ms later. That task builds the table on a new thread,
 * then starts whatever intent holds at that moment and finishes this page.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veldaza.englishdoyen.R;
import com.veldaza.englishdoyen.db.DBService;
import com.veldaza.englishdoyen.db.ExcelReader_Sentence;

public class SentenceChooseActivity extends Activity {

	private DBService dbs; // 数据库服务
	private Intent intent; // 跳转用的Intent
	private String mp3Path; // 音频路径
	private String fileName; // Excel文件路径

	private ProgressBar pb; // 加载进度条
	private static final int CHOOSE1 = 1; // 选择按中文版进行考试
	private static final int CHOOSE2 = 2; // 选择按原版内容进行考试
	private static final int CHANGEVIEW1 = 6; // 显示ProgressBar
	private static final int CHANGEVIEW2 = 7; // 隐藏ProgressBar
	/**
	 * myHandler has no case for this value, so it falls to default and changes nothing on screen.
	 */
	private static final int NOCHOOSE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 调用父类的onCreate方法
		setContentView(R.layout.sentence_function_choose); // 设置选择页面的布局
		dbs = new DBService(this); // 实例化DBService
		intent = getIntent(); // 取得启动本页面的Intent
		fileName = intent.getStringExtra("fileName"); // 取到存放Excel文件的路径
		mp3Path = intent.getStringExtra("mp3Path"); // 取到存放本地音频路径
		defendANR();

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; the
	 * worker thread below relies on that to hide the progress bar.
	 */
	private final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHOOSE1:
				changeImageView(1);
				break;
			case CHOOSE2:
				changeImageView(2);
				break;
			case CHANGEVIEW1: // 设置progressBar为可见
				changeView(1);
				break;
			case CHANGEVIEW2: // 隐藏progressBar
				changeView(2);
				break;
			default:
				break;
			}
		}
	};

	public void onClick(View v) {
		myHandler.removeCallbacksAndMessages(null); // 只保留最后一次选择：取消还未开始的建表
		switch (v.getId()) {
		/** 选择按中文版进行考试 **/
		case R.id.buttonChinese:
			intent = new Intent(this, SentenceChineseActivity.class); // 创建Intent，跳转到SentenceChineseActivity
			intent.putExtra("type", 1); // 跳转到SentenceChineseActivity时把type为1传过去
			intent.putExtra("mp3Path", mp3Path); // 跳转到SentenceChineseActivity时把MP3Path传过去
			myHandler.sendEmptyMessage(CHOOSE1); // 切换选中图片
			break;

		/** 选择按原版内容进行考试 **/
		case R.id.buttonEnglish:
			intent = new Intent(this, SentenceEnglishActivity.class); // 创建Intent，跳转到SentenceEnglishActivity
			intent.putExtra("type", 2); // 跳转到SentenceEnglishActivity时把type为2传过去
			intent.putExtra("mp3Path", mp3Path); // 跳转到SentenceEnglishActivity时把MP3Path传过去
			myHandler.sendEmptyMessage(CHOOSE2); // 切换选中图片
			break;

		default:

			myHandler.sendEmptyMessage(NOCHOOSE);

			break;
		}

		Toast.makeText(this, "正在为您加载请稍候！", Toast.LENGTH_SHORT).show();

		// 显示进度条，延时后在子线程建表并跳转
		myHandler.sendEmptyMessage(CHANGEVIEW1);
		// After 4000 ms this runnable runs on the UI thread and only starts a worker thread, which
		// keeps Excel reading and table creation off the UI thread. A click before the delay ends
		// clears this pending runnable at the top of onClick, so only the last pick builds the
		// table; a worker already started is not stopped.
		myHandler.postDelayed(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {

						try {
							dbs.produceSentenceDB(ExcelReader_Sentence
									.readerExcel(fileName)); // 根据Excel创建句子表
							myHandler.sendEmptyMessage(CHANGEVIEW2);
							runOnUiThread(new Runnable() {
								public void run() {
									// intent is read here, not at click time, so it holds the
									// target set by the latest click.
									if (intent != null) {
										startActivity(intent); // 跳转到intent指向的Activity
										finish(); // 销毁当前Activity
									} else {
										finish(); // 销毁当前Activity
									}
								}
							});

						} catch (Exception e) {
							// On any failure the progress bar is hidden and the page stays open,
							// so onClick can be used again.
							e.printStackTrace();
							myHandler.sendEmptyMessage(CHANGEVIEW2);
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(SentenceChooseActivity.this,
											"网络异常，请开启网络资源后重试！", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
					}
				}).start();

			}
		}, 4000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler.removeCallbacksAndMessages(null); // 离开时取消还未开始的建表
	}

	/**
	 * Type 1 shows pb and every other value hides it; pb is null until defendANR has run.
	 */
	public void changeView(int type) {
		if (type == 1) {
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.INVISIBLE);
		}

	}

	// 根据选择切换显示的图片
	public void changeImageView(int type) {

		ImageView iv = (ImageView) findViewById(R.id.imageView_choose);
		// The default picture is set first, so an unknown type leaves it showing; the 1 and 2
		// passed by myHandler match CHOOSE1 and CHOOSE2.
		iv.setImageDrawable(this.getResources().getDrawable(
				R.drawable.sentence_main));
		switch (type) {
		case CHOOSE1:
			iv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.sentence_choose1));
			break;
		case CHOOSE2:
			iv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.sentence_choose2));
			break;

		default:

			break;
		}

	}

	// 初始化并隐藏进度条
	public void defendANR() {

		// Needs the layout set by setContentView in onCreate, or findViewById finds no bar.
		pb = (ProgressBar) findViewById(R.id.ProgressBar);
		pb.setVisibility(View.INVISIBLE);
	}

}

/*
 * A dialog that replays the recording temp.amr at the external storage root and offers submit,
 * re-record and close. Every exit, including the back key, finishes with RESULT_OK and the single
 * shared intent. Only submit puts status 1 into it, so a caller reading status with default 0 sees
 * 0 for the other exits. The player is created on the first play, reset on later plays, and
 * released in onDestroy.
 */
package com.veldaza.englishdoyen.ui.square;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.veldaza.englishdoyen.R;

/**
 *从音频播放窗口转过来的dialog，里面有切克闹提交和重录功能
 *
 */
public class Submit_sentence extends Activity {
	private ImageButton iv; //播放按钮
	private MediaPlayer player;   //播放接口
	private String path;
	/**
	 * One result intent, created in onCreate, shared by every exit path.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_row);
	    iv = (ImageButton) findViewById(R.id.recorder_play);
	    path= Environment.getExternalStorageDirectory().toString();
	    intent = new Intent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();// 关闭时释放播放器
		}
	}
	
	//点击事件
	public void onClick(View v){
		switch(v.getId()){
		case R.id.play_submit:  //提交
			intent.putExtra("status", 1);
			Submit_sentence.this.setResult(RESULT_OK, intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    finish();
			break;
		case R.id.play_restart:  //重录
			Submit_sentence.this.setResult(RESULT_OK, intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    finish();
			break;
		case R.id.close_dialog:  //关闭
			Submit_sentence.this.setResult(RESULT_OK, intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    finish();
			break;
			
		case R.id.recorder_play://音频播放
			// The first tap creates the player. Later taps reset it to the idle state that
			// setDataSource requires and restore the record icon.
			if (player == null) {
				player = new MediaPlayer();
			} else {
				iv.setBackgroundResource(R.drawable.sentencer_ecording);  //重置播放按钮图标
				player.reset();
			}
			try {
				player.setDataSource(path + "/temp.amr");
				// prepare is synchronous, so the file is read before start.
				player.prepare();
				player.start();
				// The stop icon shows while playing, and the completion listener restores the
				// record icon.
				iv.setBackgroundResource(R.drawable.sentencerecord_stop);
				// 添加一个事件监听器
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						iv.setBackgroundResource(R.drawable.sentencer_ecording);
					}
				});
			} catch (Exception e) {
				// Playback errors, such as a missing file, are only logged.
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back sets the shared result before finishing; the default handling still runs
			// afterwards.
			Submit_sentence.this.setResult(RESULT_OK, intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

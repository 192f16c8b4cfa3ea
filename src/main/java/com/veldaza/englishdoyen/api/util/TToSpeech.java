/*
 * Wraps the Android TextToSpeech engine to read English text aloud, with helpers to check for
 * engine voice data and to install a bundled engine package. The engine field stays null until
 * initTTS runs, so textToSpeech and shutdown must be called after it.
 */
package com.veldaza.englishdoyen.api.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class TToSpeech implements TextToSpeech.OnInitListener {
	// variable for checking Text to Speech engine
	private int MY_DATA_CHECK_CODE = 0;
	// Text to Speech object
	private TextToSpeech tts;

	private Context context = null;

	public TToSpeech(Context context) {
		this.context = context;
	}

	/**
	 * 检测是否安装了语音引擎
	 * 
	 */
	public void checkTTS() {
		// The context given to the constructor must be an Activity here, or the cast below throws
		// ClassCastException.
		Intent checkTTSIntent = new Intent();
		checkTTSIntent
				.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		((Activity) context).startActivityForResult(checkTTSIntent,
				MY_DATA_CHECK_CODE);
	}

	/*
	 * 从assets复制语音引擎安装包到程序私有目录并启动安装
	 */
	public void installTTS() {
		
		
		Intent intentInstall = new Intent();

		String savePath = context.getFilesDir() + "/";
		// 程序私有目录，其他程序无法改写安装包
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String apkName = "tts.apk";

			File file = new File(savePath + apkName);

			Log.i("voice", "start copy to ");

			try {
				InputStream ins = context.getAssets().open(
						"tts.jpg");
				File d = new File(savePath);

				if (!d.exists())
					d.mkdirs();

				Log.i("voice", "start copy ");

				// Deleting first makes the existence check below pass, so each call writes a fresh
				// copy; the else branch is reached only if deletion failed.
				file.delete();

				if (!file.exists()) {
					file.createNewFile();

					OutputStream Output = new FileOutputStream(file);
					int length;
					byte[] buffer = new byte[1024];

					while ((length = ins.read(buffer)) > 0) {
						Output.write(buffer, 0, length);
					}

					Output.flush();
					Output.close();
					ins.close();
					file.setReadable(true, false);// 让系统安装程序能读取
					Log.i("voice", "----------- has been copy to ");

				} else {
					Log.i("voice", "-----------cunzai ");
				}
			} catch (Exception e) {

				Log.e("", e.toString());
				// Any failure while copying is logged and the method returns before the installer
				// is launched.
				return;
			}
			Log.i("", "fl--" + file.getName() + "-dd---" + file.getAbsolutePath()
					+ "-pa-" + file.getPath());
			intentInstall.setAction(android.content.Intent.ACTION_VIEW);
			intentInstall.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");// 关键就是这个type
			// A new task is required because the context may not be an Activity.
			intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentInstall);
		}
	}

	/*
	 * 初始化
	 */
	public void initTTS() {
		// Engine setup is asynchronous; English is selected only later in onInit, and only when
		// the status is SUCCESS.
		tts = new TextToSpeech(context, this);
	}

	/**
	 * TextToSpeech.OnInitListener
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			tts.setLanguage(Locale.ENGLISH);
		}
	}

	/**
	 * 播放TTS
	 * 
	 * @param text 要朗读的文本
	 */
	public void textToSpeech(String text) {
		if (null == text || "".equals(text)) {
			return;
		}
		if (text.length() > 0) {
			// QUEUE_ADD appends after anything already queued instead of cutting it off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

	/*
	 * 释放语音引擎
	 */
	public void shutdown() {
		tts.shutdown();
	}

}

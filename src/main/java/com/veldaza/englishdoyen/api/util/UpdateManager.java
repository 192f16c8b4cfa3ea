/*
 * Shows a dialog with the update text and, on confirm, downloads the package from apkUrl on a new
 * thread into a fixed folder on external storage. It then hands the package to the system
 * installer through a view intent. updateMsg is read when the dialog is built, but apkUrl only
 * when the download thread runs. Success and failure both return to the main thread through
 * mHandler, one to install and the other to show a toast.
 */
package com.veldaza.englishdoyen.api.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 程序版本更新：提示、下载新的安装包并交给系统安装
 */
public class UpdateManager {
	// 更新说明与安装包地址，由检查版本的服务器应答填入
	public static String updateMsg = "";
	public static String apkUrl = "";

	/**
	 * Computed once when the class loads, so it keeps the external storage root of that moment.
	 */
	private static final String savePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/YYDR/update/";
	private static final String saveFileName = "EnglishDoyen.apk";

	private Context mContext;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	// 提示有新版本，确认后下载
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(updateMsg)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(mContext, "正在下载新版本...", Toast.LENGTH_SHORT).show();
						new Thread(downApkRunnable).start();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private Runnable downApkRunnable = new Runnable() {
		public void run() {
			try (InputStream is = new URL(apkUrl).openStream()) {
				// Overwrites any earlier package of the same name; FileUtil creates the folder
				// first.
				FileUtil.write2SDFromInput(savePath, saveFileName, is);
				mHandler.post(new Runnable() {
					public void run() {
						installApk();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.post(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "新版本下载失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};

	// 把下载好的安装包交给系统安装
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(savePath, saveFileName)),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}

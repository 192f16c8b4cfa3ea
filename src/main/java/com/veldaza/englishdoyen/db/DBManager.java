/*
 * Copies the bundled raw resource english into the app's data directory the first time it is
 * needed, then opens that file as an SQLite database. openDatabase returns null on any exception.
 * closeDatabase closes the handle opened last.
 */
package com.veldaza.englishdoyen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.veldaza.englishdoyen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 数据库管理类
 * 
 */
public class DBManager {

	public static final String PACKAGE_NAME = "com.veldaza.englishdoyen";

	/**
	 * With the usual data directory "/data", this gives "/data/data/com.veldaza.englishdoyen".
	 */
	public static final String DATABASE_PATH = "/" + "data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	public static final String DATABASE_FILENAME = "english.db";
	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase openDatabase()
	{
		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			// mkdir creates only the last directory level; the parent must already exist.
			if (!dir.exists()) {
				// 判断文件目录是否存在
				dir.mkdir();
			}
			// copy the bundled database out of the raw resources on first use
			if (!(new File(databaseFilename)).exists()) {
				InputStream is = context.getResources().openRawResource(R.raw.english);
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				// Copies in 8 KB chunks until read signals the end of the stream. An existing file
				// is never copied over, so a newer bundled database does not replace it.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void closeDatabase()
	{
		// Throws NullPointerException if openDatabase never ran. Only the handle from the latest
		// openDatabase call is closed.
		database.close();
	}
}

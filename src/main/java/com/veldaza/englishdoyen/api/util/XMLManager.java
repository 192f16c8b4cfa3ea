/*
 * Keeps three catalog files (word, sentence and question lists) in one folder on external storage
 * in step with a server. The check methods send the local version, read through XML, plus a method
 * label as JSON, and map the reply to UPDATE or NO_UPDATE. The isWrite methods seed a missing file
 * from the bundled assets, and the getNew methods download a fresh copy and report NEW or FAILED.
 * setContext must run before any isWrite call, since those read assets through the static context.
 */
package com.veldaza.englishdoyen.api.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.xmlparser.XML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class XMLManager {

	/**
	 * Null until setContext is called; an isWrite call before that, with its file missing, throws
	 * inside its try, so the error is only printed and no file is written.
	 */
	private static Context context;
	private static String fileName = "word_list.xml";
	private static String fileName1 = "sentence_list.xml";
	private static String fileName2 = "question_list.xml";

	private static String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/YYDR/XMLVersion/";

	public static void setContext(Context context) {
		XMLManager.context = context;
	}

	public static String checkVersion(Context context) {
		String s = null;
		// Body is version set to the local version and method set to word; when the local version
		// is null, org.json leaves the version key out.
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("version", XML.getversion(context));
			json_data.put("method", "word");
			
			s = HttpConnect.UrlConnect("http://www.api-server.example/YYDR/CheckVersion", json_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A null reply and any reply containing same both mean NO_UPDATE; every other reply, for
		// example 2, means UPDATE.
		if (s == null || s.contains("same")) {
			return "NO_UPDATE";
		} else {
			return "UPDATE";
		}

	}

	/**
	 * Same request and reply mapping as checkVersion, labelled sentence and using the sentence
	 * list's version.
	 */
	public static String checkSentenceVersion(Context context) {
		String s = null;
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("version", XML.getSentenceversion(context));
			json_data.put("method", "sentence");
			s = HttpConnect.UrlConnect("http://www.api-server.example/YYDR/CheckVersion",json_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (s == null || s.contains("same")) {
			return "NO_UPDATE";
		} else {
			return "UPDATE";
		}

	}

	public static String checkQuestionVersion(Context context) {
		String s = null;
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("version", XML.getQuestionversion(context));
			json_data.put("method", "question");
			s = HttpConnect.UrlConnect("http://www.api-server.example/YYDR/CheckVersion",json_data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (s == null || s.contains("same")) {
			return "NO_UPDATE";
		} else {
			return "UPDATE";
		}

	}

	public static void isWriteXML() {
		try {
			FileUtil.createDirs(filePath);
			File file = new File(filePath + fileName);

			// Only a missing file is seeded, so a copy already on disk, including one downloaded
			// later, is never replaced by the bundled asset; copying goes in 4 KB chunks until
			// read returns -1.
			if (!file.exists()) {
				InputStream is = context.getAssets().open(fileName);
				FileOutputStream fos = new FileOutputStream(filePath + fileName);
				byte[] buffer = new byte[1024 * 4];
				int count = 0;

				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void isWriteSentenceXML() {
		try {
			FileUtil.createDirs(filePath);
			File file = new File(filePath + fileName1);

			if (!file.exists()) {
				InputStream is = context.getAssets().open(fileName1);
				FileOutputStream fos = new FileOutputStream(filePath
						+ fileName1);
				byte[] buffer = new byte[1024 * 4];
				int count = 0;

				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void isWriteQuestionXML() {
		try {
			FileUtil.createDirs(filePath);
			File file = new File(filePath + fileName2);

			if (!file.exists()) {
				InputStream is = context.getAssets().open(fileName2);
				FileOutputStream fos = new FileOutputStream(filePath
						+ fileName2);
				byte[] buffer = new byte[1024 * 4];
				int count = 0;

				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getNewVersion() {
		String result = null;
		try {
			// NEW only means the download finished without an exception; no version comparison
			// happens here.
			getURLContent();
			result = "NEW";
		} catch (Exception e) {
			result = "FAILED";
			e.printStackTrace();
		}

		return result;
	}

	public static String getNewSentenceVersion() {
		String result = null;
		try {
			getSentenceURLContent();
			result = "NEW";
		} catch (Exception e) {
			result = "FAILED";
			e.printStackTrace();
		}

		return result;
	}

	public static String getNewQuestionVersion() {
		String result = null;
		try {
			getQuestionURLContent();
			result = "NEW";
		} catch (Exception e) {
			result = "FAILED";
			e.printStackTrace();
		}

		return result;
	}

	public static void getURLContent() throws Exception {

		URL url = new URL("http://www.api-server.example/YYDR/word_list.xml");
		URLConnection uc = url.openConnection();
		// Limits connecting to 5 seconds; a failure surfaces as an exception, which getNewVersion
		// turns into FAILED.
		uc.setConnectTimeout(5 * 1000);

		InputStream in = uc.getInputStream();

		// The download goes to the same folder and name that isWriteXML seeds and XML parses.
		FileUtil.write2SDFromInput(filePath, fileName, in);

		in.close();
	}

	public static void getSentenceURLContent() throws Exception {

		URL url = new URL("http://www.api-server.example/YYDR/sentence_list.xml");
		URLConnection uc = url.openConnection();
		uc.setConnectTimeout(5 * 1000);

		InputStream in = uc.getInputStream();
		Log.d("po", filePath + fileName1);
		FileUtil.write2SDFromInput(filePath, fileName1, in);

		in.close();
	}

	public static void getQuestionURLContent() throws Exception {

		URL url = new URL("http://www.api-server.example/YYDR/question_list.xml");
		URLConnection uc = url.openConnection();
		uc.setConnectTimeout(5 * 1000);

		InputStream in = uc.getInputStream();

		FileUtil.write2SDFromInput(filePath, fileName2, in);
		in.close();

	}

}

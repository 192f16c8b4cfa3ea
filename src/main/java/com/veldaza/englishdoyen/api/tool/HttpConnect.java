/*
 * Wraps the HTTP calls the user and score code use. UrlConnect(String) is a GET, and the
 * JSON-taking methods are form POSTs that carry the JSON in one "json" field, through Des3.encode
 * in UrlConnect and as plain text in SettingUrlConnect; each returns the first line of the reply.
 * DownloadUrlConnect instead saves a reply, unpacks it and deletes it through FileUtil. Every
 * request sets a 6-second connect timeout. The string-returning methods print to standard output
 * and return null on the exceptions they catch, while the download method throws to its caller.
 */
package com.veldaza.englishdoyen.api.tool;

import com.veldaza.englishdoyen.api.util.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 网络连接（HTTP）
 */
public class HttpConnect
{
	/**
	 * Set by each download to the reply's declared length; getContentLength gives -1 when the
	 * server sends none.
	 */
	private static int contentleng;
	private static String DEBUG_TAG = "HttpConnect:: ";
	
	public static String UrlConnect(String Url) 
	{
		try 
		{
			URL url = new URL(Url);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			int timeOut = 6000;// 超时 6秒
			http.setConnectTimeout(timeOut);
			http.connect();
			InputStream in = http.getInputStream();
			BufferedReader breader = new BufferedReader(new InputStreamReader(
					in, "UTF-8"));
			// Only the first line of the body is returned; readLine gives null for an empty body,
			// so null can mean either an error or an empty reply.
			String result = breader.readLine();
			System.out.println(result);
			return result;
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static String UrlConnect(String Url, JSONObject json_data) 
	{

		try
		{
			HttpClient httpclient 						= new DefaultHttpClient();
			HttpPost httppost 							= new HttpPost(Url);
			ArrayList<BasicNameValuePair> send			= new ArrayList<BasicNameValuePair>();
			
			String json = json_data.toString();
			// The server receives the Des3.encode result rather than the plain JSON text.
			json = Des3.encode(json);
			
			send.add(new BasicNameValuePair("json", json));
			// Sends a UTF-8 application/x-www-form-urlencoded body with the single field json.
			httppost.setEntity(new UrlEncodedFormEntity(send,HTTP.UTF_8));
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 6000);
			HttpResponse response 						= httpclient.execute(httppost);
			HttpEntity entity 							= response.getEntity();
			System.out.println(DEBUG_TAG + "连接成功");
			InputStream inputStream 					= entity.getContent();
			BufferedReader breader 						= new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String receive 								= breader.readLine();
			System.out.println(receive);
			return receive;
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Posts address as a form field, saves the reply body as filePath + fileName, unpacks that
	 * file into filePath, then deletes it. The order matters because unpacking reads the saved
	 * file and deletion must come last. filePath is joined to fileName with no separator, so it
	 * must end with one. Any failure propagates to the caller.
	 */
	public static void DownloadUrlConnect(String Url, String address,String fileName, 
					String filePath) throws Exception
	{
		HttpClient httpclient 	= new DefaultHttpClient();
		HttpPost httppost 		= new HttpPost(Url);
		ArrayList<BasicNameValuePair> send		= new ArrayList<BasicNameValuePair>();
		send.add(new BasicNameValuePair("address", address));
		httppost.setEntity(new UrlEncodedFormEntity(send,HTTP.UTF_8));
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 6000);
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		contentleng = (int) (entity.getContentLength());
		System.out.println(DEBUG_TAG + "连接成功");
		FileUtil.write2SDFromInput(filePath,fileName,entity.getContent());
		FileUtil.zipFileRead(filePath + fileName,filePath);
		FileUtil.deleteZipFile(filePath + fileName);
	}
	
	/*
	 * 网络访问2，存Json格式的数据到web server
	 * 用于setting操作
	 */
	public static String SettingUrlConnect(String Url, JSONObject json_data) 
	{

		try
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(Url);
			ArrayList<BasicNameValuePair> send = new ArrayList<BasicNameValuePair>();
			// Unlike the two-argument UrlConnect, the JSON text is sent as is.
			send.add(new BasicNameValuePair("json", json_data.toString()));
			httppost.setEntity(new UrlEncodedFormEntity(send,HTTP.UTF_8));
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 6000);
			HttpResponse response 						= httpclient.execute(httppost);
			HttpEntity entity 							= response.getEntity();
			System.out.println(DEBUG_TAG + "连接成功");
			InputStream inputStream 					= entity.getContent();
			BufferedReader breader 						= new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String receive 								= breader.readLine();
			System.out.println(receive);
			return receive;
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
}

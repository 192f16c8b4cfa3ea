/*
 * Keeps the user's profile settings in the USER_SETTING shared preferences and a head photo under
 * external storage, and syncs them with the server's Update endpoint. Local writes go through
 * setSetting, which stamps modifyTime, while initSetting resets the keys to defaults and clears
 * the photo directory. checkSetting sends the stored modifyTime and obtainSetting sends a fixed
 * one. parseObtainSettingString writes a reply back into preferences and the photo file, and
 * obtainAllInf chains obtainSetting and parseObtainSettingString and waits for them.
 */
package com.veldaza.englishdoyen.api.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.tool.ImageTools;
import com.veldaza.englishdoyen.api.user.UserOperation;
import com.veldaza.englishdoyen.api.util.EnumConstants;
import com.veldaza.englishdoyen.api.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class SettingOperation {

	static final String PREF_FILE_USER_SETTING = "USER_SETTING";
	static final String FILE_PATH = "/data/data/com.veldaza.englishdoyen/shared_prefs/";
	/**
	 * Evaluated once when the class loads. It is a directory path ending in a slash, and the photo
	 * inside it is photo.png.
	 */
	static final String headPhotoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/YYDR/"+"headPhoto/";
	
	private UserOperation user;
	private Context context;
	
	public SettingOperation(Context context){
		this.context=context;
		user = new UserOperation(this.context);
	}
	public UserOperation getUser() {
		return user;
	}

	public void setUser(UserOperation user) {
		this.user = user;
	}

	/**
	 * Resets only when the stored status is exactly "0". A missing key reads as "", and
	 * initSetting writes "1", so each "0" triggers a single reset.
	 */
	public void dataCreateOrOpen() {
		if (getSetting("status").equals("0")) {
			initSetting();
		}
	}

	/**
	 * Returns "" rather than null for a key never written.
	 */
	public String getSetting(String getfield) {
		String result = "";
		SharedPreferences sp = context.getSharedPreferences(
				SettingOperation.PREF_FILE_USER_SETTING, Context.MODE_PRIVATE);
		result = sp.getString(getfield, "");
		return result;
	}

	public static String getSetting(String getfield,Context context) {
        String result = "";
        SharedPreferences sp = context.getSharedPreferences(
                SettingOperation.PREF_FILE_USER_SETTING, Context.MODE_PRIVATE);
        result = sp.getString(getfield, "");
        return result;
    }
	
	/**
	 * Every write also stamps modifyTime with the current time, which is what checkSetting later
	 * sends. commit writes synchronously before returning.
	 */
	public void setSetting(String updatefield, String value) {
		SharedPreferences msetting = context.getSharedPreferences(
				SettingOperation.PREF_FILE_USER_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = msetting.edit();
		edit.putString(updatefield, value);
		edit.putString("modifyTime", getmodifyTime());
		edit.commit();
	}

	public static final class DefaultSetting{

		public static final String status = "1";
		public static final String	headPhoto ="1"; 			
		public static final String	points	= "0";			
		public static final String	level	= "1";		
		public static final String	title	= "小学生";			
		public static final String	nickName = "英语新星";
		public static final String messageId = "0";
		public static final String school="";
		public static final String area="";
		public static final String birthday="";
		public static final String email="";
		public static final String modifyTime="";
	}
	
	/**
	 * Writes the keys directly rather than through setSetting, so modifyTime ends up "" instead of
	 * the current time. headPhoto stores the photo directory, not DefaultSetting.headPhoto.
	 */
	public void initSetting() {
		SharedPreferences msetting = context.getSharedPreferences(
				SettingOperation.PREF_FILE_USER_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = msetting.edit();
		edit.putString("nickName", DefaultSetting.nickName);
		edit.putString("headPhoto", headPhotoFilePath);
		edit.putString("points", DefaultSetting.points);
		edit.putString("title", DefaultSetting.title);
		edit.putString("school", DefaultSetting.school);
		edit.putString("area",DefaultSetting.area);
		edit.putString("birthday", DefaultSetting.birthday);
		edit.putString("email",DefaultSetting.email);
		edit.putString("level", DefaultSetting.level);
		edit.putString("modifyTime", DefaultSetting.modifyTime);
		edit.putString("status", DefaultSetting.status);
		edit.putString("messageId", DefaultSetting.messageId);
		edit.commit();
		deleteHeadPhoto();
	}
	
	/**
	 * Returns null when the directory did not exist, in which case it is created, or when
	 * photo.png is absent or can't be decoded.
	 */
	public Bitmap getHeadPhoto(){
		 Bitmap bm=null;
		 File f=new File(headPhotoFilePath);
		 if(!f.exists()){
			 FileUtil.createDirs(headPhotoFilePath);
		 }else{
			 bm = BitmapFactory.decodeFile(headPhotoFilePath+"photo.png");
			 return bm;
		 }
		 return bm;
	}

	public void deleteHeadPhoto(){
		File f=new File(headPhotoFilePath);
		 if(!f.exists()){
			 f.mkdirs();
		 }else{
			 ImageTools.deleteAllPhoto(headPhotoFilePath);
		 } 
	}
	
	/**
	 * Only the server copy is sent, and the local preference is not changed here. Returns the
	 * server reply, or null if the JSON could not be built or the request threw; pass the result
	 * to parseUpdateSettingString.
	 */
	public String updateSetting(String field, String value) {
		String s = null;
		JSONObject json_data = new JSONObject();
			try {
				json_data.put("userId", user.getUser("userId"));
				json_data.put("modifyTime", getmodifyTime());
				json_data.put("method","UPDATE");
				json_data.put(field, value);
			} catch (Exception e) {
				e.printStackTrace();
				return s;
			}
		try {
			s = HttpConnect.UrlConnect("http://www.app-server.example/YYDR/Update", json_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public String checkSetting(){
		String s = null;
		JSONObject json_data = new JSONObject();
			try {
				json_data.put("userId", user.getUser("userId"));
				// Sends the time of the last local write as stored by setSetting.
				json_data.put("modifyTime", getSetting("modifyTime"));
				json_data.put("method","CHECK");
			} catch (Exception e) {
				e.printStackTrace();
				return s;
			}
		try {
			s = HttpConnect.UrlConnect("http://www.app-server.example/YYDR/Update", json_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public String obtainSetting(){
		String s = null;
		JSONObject json_data = new JSONObject();
			try {
				json_data.put("userId", user.getUser("userId"));
				// Uses a fixed modifyTime in place of the stored one; otherwise the request
				// matches checkSetting.
				json_data.put("modifyTime", "11111111111111");
				json_data.put("method","CHECK");
			} catch (Exception e) {
				e.printStackTrace();
				return s;
			}
		try {
			s = HttpConnect.UrlConnect("http://www.app-server.example/YYDR/Update", json_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public int parseUpdateSettingString(String msg){
    	try{
    		// A null msg throws inside the try and falls through to 0.
    		if(msg.contains("success")){
    			return 1;
    		}
    	}catch(Exception e){
    	}
    	return 0;
    }
	
	public void parseObtainSettingString(String msg){
		try{
			JSONObject json_data = new JSONObject(msg);						
			// Keys come in JSONObject iteration order. An exception on any key stops the loop, so
			// earlier keys stay written and later ones are skipped.
			Iterator<?> it = json_data.keys();	
				while (it.hasNext()) {
					String key = (String) it.next();
					System.out.println("key: "+key);
					switch(EnumConstants.WebInf.getInf(key)){
					// Each stored key also refreshes modifyTime through setSetting.
					case uniqueId:setSetting(key, json_data.getString(key));break;
					case nickName:setSetting(key, json_data.getString(key));break;
					case school:setSetting(key, json_data.getString(key));break;
					case level:setSetting(key, json_data.getString(key));break;
					case password:setSetting(key, json_data.getString(key));break;
					case points:setSetting(key, json_data.getString(key));break;
					case area:setSetting(key, json_data.getString(key));break;
					case birthday:setSetting(key, json_data.getString(key));break;
					case headPhoto:
						// The photo arrives as Base64 text. An empty result or an undecodable
						// image leaves the old photo file untouched; otherwise it is saved as
						// "photo" in the same directory as headPhotoFilePath.
						byte[] photo=Base64.decode(json_data.getString(key).getBytes(), Base64.DEFAULT);
						if(photo.length!=0){
							Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
							if(bitmap!=null)
							ImageTools.savePhotoToSDCard(bitmap,Environment.getExternalStorageDirectory().getAbsolutePath()+ "/YYDR/"+"headPhoto/","photo");
						}break;
					default:break;
					}
				}			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Holds the instance used by the worker thread; each call to obtainAllInf replaces it.
	 */
	private static SettingOperation setting;
	public static void obtainAllInf(Context context){
		setting = new SettingOperation(context);
		try{
			// The request and parsing run on a new thread, and join blocks the caller until both
			// finish, so on return the preferences already hold the reply.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					setting.parseObtainSettingString(setting.obtainSetting());
				}
			});
			thread.start();
			thread.join();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public String getmodifyTime() {
		// Fourteen digits with the largest unit first, so comparing two such strings as text
		// orders them by time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String modifyTime = formatter.format(curDate);
		return modifyTime;
	}
}

/*
 * Reads and writes values in one SharedPreferences file named after the application package,
 * opened in private mode through ApplicationProxy.getApp() on every call. Each setter commits
 * synchronously before returning. Most methods take their key from the caller, while the
 * first-start flag uses the fixed key "isFirstStart". Because every method shares one file, equal
 * keys overwrite each other. For example, saveString(Constants.MY_FACTION_ID, x) replaces the
 * saved faction ID.
 */
package com.veldaza.englishdoyen.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldaza.englishdoyen.ui.ApplicationProxy;

public class SharedPreferenceUtils {
	/**
	 * <设置是否需要更新 数据库>
	 */
	public static void setNeedUpdateLib(String key, boolean value)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean(key, value);
		// commit writes to disk on the calling thread and blocks until done. Its boolean result is
		// not checked.
		ed.commit();
	}
	
	
	/**
	 * <获取是否需要更新 数据库?>
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getNeedUpdateLib(String key, boolean defValue)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		// Returns defValue when the key is absent. A key stored with a non-boolean type throws
		// ClassCastException.
		return prefs.getBoolean(key, defValue);
	}
	
	/**
	 * <保存我的帮派ID>
	 * @param key
	 * @param value
	 */
	public static void saveMyFactionId(String key, String value)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// saveMyFactionId, saveMyFactionName and saveString have identical bodies and differ only
		// in name.
		ed.putString(key,value);
		ed.commit();
	}
	
	/**
	 * <获取我的帮派ID>
	 * @param key
	 * @return
	 */
	public static String getMyFactionId(String key)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		// An absent key gives "", so a missing ID and a saved empty ID look the same.
		return prefs.getString(key, "");
	}
	
	
	/**
	 * <保存我的帮派 Name>
	 * @param key
	 * @param value
	 */
	public static void saveMyFactionName(String key, String value)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key,value);
		ed.commit();
	}
	
	/**
	 * <获取我的帮派 Name>
	 * @param key
	 * @return
	 */
	public static String getMyFactionName(String key)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}
	
	
	public static void setIsFirstStart(boolean isFirstStart)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// Fixed key shared with getIsFirstStart.
		ed.putBoolean("isFirstStart", isFirstStart);
		ed.commit();
	}
	
	
	public static boolean getIsFirstStart()
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install reports a first start until setIsFirstStart(false)
		// has been committed.
		return prefs.getBoolean("isFirstStart", true);
		
	}
	
	public static void saveString(String key, String value)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(key,value);
		ed.commit();
	}
	
	
	public static String getString(String key)
	{
		SharedPreferences prefs = ApplicationProxy.getApp().getSharedPreferences(
				ApplicationProxy.getApp().getPackageName(), 
				Context.MODE_PRIVATE);
		// Returns "" for an absent key, like the faction getters.
		return prefs.getString(key, "");
		
	}
}

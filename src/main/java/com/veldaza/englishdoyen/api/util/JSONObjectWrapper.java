/*
 * Extends JSONObject so that getInt and getString return 0 or "" instead of throwing when a key is
 * missing or has the wrong type. After the one-argument JSONObject constructor, lookups read the
 * wrapped object. The other constructors leave it null, so lookups fall back to the content
 * inherited from JSONObject.
 */
package com.veldaza.englishdoyen.api.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON包裹类，用于保护JSONObject的get方法
 *
 */
public class JSONObjectWrapper extends JSONObject
{
	/**
	 * Non-null only after the wrapping constructor. getInt and getString test it to choose where
	 * to read.
	 */
	private JSONObject obj;
	
	public JSONObjectWrapper(JSONObject obj)
	{
		this.obj = obj;
	}
	
	public int getInt(String key)
	{
		int ret = 0;
		try
		{
			// Any exception, such as a missing key or a non-numeric string, leaves ret at 0. A
			// stored 0 and a missing key therefore look the same to the caller.
			ret = obj != null ? obj.getInt(key) : super.getInt(key);
		}
		catch (Exception e) {}
		return ret;		
		
	}
	
	public String getString(String key)
	{
		String ret = "";
		try
		{
			// The same fallback applies here, with "" in place of 0.
			ret = obj != null ? obj.getString(key) : super.getString(key);
		}
		catch (Exception e) {}
		return ret;		
	}
	public JSONObjectWrapper(){
	}
	public JSONObjectWrapper(JSONObject copyFrom, String[] names)
			throws JSONException {
		super(copyFrom, names);
	}

	public JSONObjectWrapper(JSONTokener readFrom) throws JSONException {
		super(readFrom);
	}

	public JSONObjectWrapper(Map copyFrom) {
		super(copyFrom);
	}

	public JSONObjectWrapper(String json) throws JSONException {
		super(json);
	}
	
	/**
	 * @function 得到String 的键值(已进行异常处理)
	 * @param key
	 * @return  得到String键值
	 */
	public String getStringProxy(String key) {
		String t ="";
		try {
			 t= getString(key);
		} catch (Exception e) {
		}
		
		return t;
	}
	/**
	 * This lookup is not guarded. It reads only the inherited content, never obj, and still throws
	 * JSONException for a missing key.
	 */
	@Override
	public JSONArray getJSONArray(String key) throws JSONException {
		
		return super.getJSONArray(key);
	}
	

}

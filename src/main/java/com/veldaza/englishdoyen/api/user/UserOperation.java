/*
 * Keeps the user's ID and password in a private SharedPreferences file and calls the web service
 * to get an ID, register and log in. Register and login send a JSON object, keyed by the caller's
 * type string, through HttpConnect's encoded POST and return its raw reply. parseLoginString turns
 * that reply into a status string, and PasrseLoginType classifies what the user typed.
 */
package com.veldaza.englishdoyen.api.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.util.CheckInput;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOperation
{
	public Context context;
	
	public UserOperation(Context context)
    {
        this.context = context;
    }
	
	final static String PREF_FILE_USER_INF = "USER_INF";//此应用的用户名信息文件名称
	final static String FILE_PATH = "/data/data/com.veldaza.englishdoyen/shared_prefs/";

	/*
	 * 获取本地保存的用户ID
	 * 参数：
	 * 返回：(String)用户ID
	 */
	public String dataCreateOrOpen() 
	{
		return getUser("userId");
	}
	
	/* 获取用户ID、邮箱、手机号码、密码
	 * 参数：(String)getfield
	 * 返回：(String)用户ID、邮箱、手机号码、密码
	 */
	public String getUser(String getfield)
	{
		SharedPreferences mrefs = context.getSharedPreferences(PREF_FILE_USER_INF,
				Context.MODE_PRIVATE);
		// Returns an empty string, not null, when the key was never stored.
		return mrefs.getString(getfield, "");
	}

	/* 更新用户ID、邮箱、手机号码、密码
	 * 参数：(String)updatefield, (String)value
	 * 返回：void
	 */
	public void setUser(String updatefield, String value)
	{
		SharedPreferences muser = context.getSharedPreferences(PREF_FILE_USER_INF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = muser.edit();
		edit.putString(updatefield, value);
		// commit writes synchronously and blocks the calling thread until the file is saved.
		edit.commit();
	}

	/* 保存用户输入的登录信息，即用户ID和密码
	 * 参数：(String)User, (String)password, (String)type
	 * 返回：void
	 */
	public void setUser(String user, String password, String type)
	{
		SharedPreferences muser = context.getSharedPreferences(PREF_FILE_USER_INF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = muser.edit();
		// Both values are trimmed before storing, so a null user or password throws
		// NullPointerException.
		edit.putString("userId", user.trim());
		edit.putString("password", password.trim());
		edit.commit();
	}

	/* 初始化本地用户信息
	 * 参数：void
	 * 返回：void
	 */
	private void initUser()
	{
		SharedPreferences muser = context.getSharedPreferences(PREF_FILE_USER_INF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = muser.edit();
		// Resets to empty strings, the same value getUser returns for a missing key.
		edit.putString("userId", "");
		edit.putString("password", "");
		edit.commit();
	}

	/* 获取用户ID
	 * 参数：void
	 * 返回：(String)服务器返回内容，失败返回null
	 */
	public String getId()
	{
		String receive = null;
		
		//网页服务需求
		String Url = "http://www.api-host.example/YYDR/GetId";
		
		try
		{
			// UrlConnect already returns null on I/O errors, so this catch only sees other
			// exceptions.
			receive = HttpConnect.UrlConnect(Url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return receive;
	}
	
	/* 注册新用户
	 * 参数：(String)uName, (String)password, (String)type
	 * 返回：(String)服务器返回内容，失败返回null
	 */
	public String register(String uName, String password, String type)
	{
		String receive = null;
		
		//网页服务需求
		String Url = "http://www.api-host.example/YYDR/Register";
		JSONObject json_data = new JSONObject();
		// 使用json
		try
		{
			json_data.put(type, uName);
			json_data.put("password", password);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return receive;
		}

		try
		{
			// This overload passes the JSON through Des3.encode before posting it.
			receive = HttpConnect.UrlConnect(Url, json_data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return receive;
	}

	/* 登录
	 * 参数：(String)uName, (String)password, (String)type
	 * 返回：(String)服务器返回内容，失败返回null
	 */
	public String login(String uName, String password, String type)
	{
		String receive = null;
		
		//网页服务需求
		String Url = "http://www.api-host.example/YYDR/Login";
		JSONObject json_data = new JSONObject();
		// 使用json
		try
		{
			json_data.put(type, uName);
			json_data.put("password", password);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return receive;
		}
		
		try
		{
			receive = HttpConnect.UrlConnect(Url, json_data);
			System.out.println("登录帐号密码" + receive);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return receive;
	}

	/* 返回登录成功后的ID号，否则返回登录失败
	 * 参数：(String)logininf
	 * 返回：(String)登录成功后的ID号，否则登录失败
	 */
	public String parseLoginString(String logininf) 
	{
		String UserId = null;

		try
		{
			JSONObject json_data = new JSONObject(logininf);
			// A reply {"mark":"success","userId":"42"} yields "SUCCESS_LOGIN42" and mark "failed"
			// yields "FAILED_LOGIN"; any other mark leaves the result null.
			if (json_data.getString("mark").equals("success"))
			{
				UserId = "SUCCESS_LOGIN" + json_data.getString("userId") ;
			}
			else if (json_data.getString("mark").equals("failed"))
			{
				UserId = "FAILED_LOGIN";
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			UserId = "FAILED_LOGIN";
		} 
		catch (NullPointerException e) 
		{
			// A NullPointerException while parsing is reported as a web-service failure rather
			// than a failed login.
			e.printStackTrace();
			UserId = "FAILED_WEBSERVICE";
		}
		return UserId;
	}

	/* 获取登录类型：检查是邮箱、手机号码还是用户ID
	 * 参数：(String)loginType
	 * 返回：(String)loginType
	 */
	public String PasrseLoginType(String loginType) 
	{
		String type = null;

		// Checks run email, then numeric, then phone, so the first passing check decides; a string
		// that passes none gives null.
		if (CheckInput.isEmailAddress(loginType)) 
		{
			type = "email";
		}
		else if (CheckInput.isNumericString(loginType)) 
		{
			type = "userId";
		}
		else if (CheckInput.isPhoneNumber(loginType)) 
		{
			type = "phoneNumber";
		}
		
		return type;
	}
}

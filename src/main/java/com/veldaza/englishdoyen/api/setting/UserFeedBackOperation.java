/*
 * Sends a feedback rating and text to the Suggestion endpoint under the userId from the USER_INF
 * preferences, and returns 1 when the reply contains "success", else 0.
 */
package com.veldaza.englishdoyen.api.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldaza.englishdoyen.api.tool.HttpConnect;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackOperation {
	 static final String PREF_FILE_USER_SETTING = "USER_INF";
	 
	 public static int send_UserFeekBack(int score,String suggest,Context contex){ 
				
				SharedPreferences sp = contex.getSharedPreferences(PREF_FILE_USER_SETTING, Context.MODE_PRIVATE); 
		        
				JSONObject json_data = new JSONObject();
				try {
					// A missing userId is sent as an empty string.
					json_data.put("userId", sp.getString("userId", "")); 
					json_data.put("goodOrBad", score);
					json_data.put("context", suggest);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String s = HttpConnect.UrlConnect("http://www.app-server.example/YYDR/Suggestion",json_data);
				try {
					// A null reply throws here and is caught, giving 0.
					if (s.contains("success")) {
						return 1;
					}
				} catch (Exception e) {
				}
		        
		        return 0;
		 }
}

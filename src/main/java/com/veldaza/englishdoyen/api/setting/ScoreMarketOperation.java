/*
 * Fetches the user's score-market data from the Award endpoint and splits the reply.
 * ScoreMarket_Get returns the raw JSON array text, getAvailableScore reads the points from its
 * first entry, and ParseScoreString returns the remaining entries as the item list.
 */
package com.veldaza.englishdoyen.api.setting;

import android.content.Context;

import com.veldaza.englishdoyen.api.tool.HttpConnect;
import com.veldaza.englishdoyen.api.user.UserOperation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreMarketOperation {

	UserOperation user;

	
	/**
	 * Sends userId and method GET. If building the JSON throws, the request still goes out with
	 * whatever fields were already added.
	 */
	public String ScoreMarket_Get(Context context) {
		user = new UserOperation(context);
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("userId", user.getUser("userId"));
			json_data.put("method", "GET");
			System.out.println(json_data.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String msg = HttpConnect.UrlConnect("http://www.app-server.example/YYDR/Award", json_data);
		return msg;
	}

	public JSONArray ParseScoreString(String msg) {
		JSONArray jArray;
		try {
			 jArray = new JSONArray(msg);
			String returnMsg="";
			// entry 0 carries the available points, the market items follow
			for (int i = 1; i < jArray.length(); i++) {
				// A comma goes before every kept entry but the first, so a reply [{p},{a},{b}]
				// gives [{a},{b}] and a reply holding only entry 0 gives []. Text that isn't a
				// JSON array ends in null.
				returnMsg+=(i > 1 ? "," : "")+jArray.getJSONObject(i).toString();
				System.out.println("<<<<<"+returnMsg);
			}
			returnMsg='['+returnMsg+']';
			return new JSONArray(returnMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getAvailableScore(String msg){
    	String s=null;
    	try{
    	JSONArray jArray = new JSONArray(msg);
		s=jArray.getJSONObject(0).getString("availablePoints");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return s;
    }


}

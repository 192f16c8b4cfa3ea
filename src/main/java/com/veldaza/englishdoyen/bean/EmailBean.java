/*
 * Holds one message (number, text, date string, read flag) and turns a JSON array of messages into
 * a list of such objects. JArrayToEmail builds a fresh object for each element and then stores the
 * last message number in the "messageId" setting, which getMaxEmailNum reads back. Both methods
 * need the SettingOperation that only the Context constructor creates.
 */
package com.veldaza.englishdoyen.bean;

import android.content.Context;

import com.veldaza.englishdoyen.api.setting.SettingOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmailBean {
    private String content;
    private int eNum;
    private String time;
    private int read;
    private SettingOperation setting;

    

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int geteNum() {
		return eNum;
	}

	public void seteNum(int eNum) {
		this.eNum = eNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public EmailBean(Context context){
        setting = new SettingOperation(context);
    }
    
    public EmailBean(){}
    
    /**
     * Parses the stored setting in base 10, so stored text that is not a decimal integer throws
     * NumberFormatException.
     */
    public int getMaxEmailNum(){
        return Integer.parseInt(setting.getSetting("messageId"), 10);
    }
    public List<EmailBean> JArrayToEmail(JSONArray jArray)
    {
    	List<EmailBean> emails = new ArrayList<EmailBean>();
    	for(int i = 0; i < jArray.length(); i++)
    	{
    		try {
    			// An element without an int messageId or a context string throws JSONException,
    			// which is caught for that element alone, so that element is left out and the loop
    			// goes on.
    			EmailBean email = new EmailBean();
    			email.seteNum(jArray.getJSONObject(i).getInt("messageId"));
    			email.setContent(jArray.getJSONObject(i).getString("context"));
    			// The time is the day of parsing in yyyy-MM-dd form, not a value read from the
    			// JSON.
    			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String date = sDateFormat.format(new Date()); 
    			email.setTime(date);
    			email.setRead(0);
    			System.out.println(this.geteNum() + " " + this.getContent() + " " + this.getTime() + " " + this.getRead());
    			emails.add(email);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
    	}
    	if(jArray.length() != 0)
    	{
    		try{
    			// Stores as text the number of the list entry at index length - 1. If elements
    			// were left out, the list is shorter and get throws; the catch below logs it and
    			// the setting keeps its old value.
    			setting.setSetting("messageId", emails.get(jArray.length() - 1).geteNum() + "");
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	return emails;
    }

}

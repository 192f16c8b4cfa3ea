/*
 * Keeps the current course, unit and lesson in shared static fields. It builds the JSON used to
 * upload a score from them, and stores the two score strings read back from a settings reply.
 */
package com.veldaza.englishdoyen.api.square;

import java.util.Iterator;

import org.json.JSONObject;

public class WordOperation {
	
	public static String courseName; // 课程
	public static int unitNum; // 单元
	public static int lessonNum; // 课时
	public static String totalScore = ""; // 总分记录
	public static String score = ""; // 得分记录
	
	/*
	 * 构造上传成绩用的Json数据
	 * 参数：(int)examScore - 得分, (String)userId - 用户ID
	 * 返回：(JSONObject)json_data
	 */
	public static JSONObject setJsonData(int examScore, String userId) {
		
		JSONObject json_data = new JSONObject();
		try {
			json_data.put("userId", userId);
			json_data.put("score", examScore);
			// Course, unit and lesson come from the static fields, so the caller must set them
			// before this call; method is always ADD.
			json_data.put("course", courseName);
			json_data.put("unit", unitNum);
			json_data.put("lesson", lessonNum);
			json_data.put("method", "ADD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json_data;
	}
	
	/*
	 * 解析获取的Json数据,获得各项成绩和信息
	 * 参数：(String)msg
	 * 返回：void
	 */
	public static void parseObtainSettingString(String msg)
	{
		try 
		{
			JSONObject json_data = new JSONObject(msg);
			Iterator<String> keys = json_data.keys();
			 				
			while(keys.hasNext())
			{
				String key = keys.next();

				System.out.println("key: " + key);
				
				// Key "1" fills totalScore and key "2" fills score. Any other key ends parsing at
				// once, so keys after it are skipped, while values already read stay set.
				if(key.equals("1"))
				{
					totalScore = json_data.getString(key);
				}
				else if(key.equals("2"))
				{
					score = json_data.getString(key);
				}
				else
					return;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

}

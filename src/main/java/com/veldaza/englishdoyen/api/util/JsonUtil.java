/*
 * Builds request bodies for the server endpoints as JSON, putting the arguments under fixed key
 * names. Methods that return a String also serialize the object and pass it through Des3.encode,
 * and return null if anything in that chain throws. The Set_ and Get_ builders return null when a
 * put fails. The rest print the stack trace and return the object as filled so far. Each call
 * builds a fresh object, and no state is shared between methods.
 */
package com.veldaza.englishdoyen.api.util;

import com.veldaza.englishdoyen.api.tool.Des3;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil
{
	/**
	 * 设置情景分数
	 * @param sceneId
	 * @param context
	 * @param score
	 * @param method
	 * @return 当转换失败时，返回null
	 */
	public static JSONObject Set_SCS_Parameter(int sceneId,
			String context, int score, String method )
	{
		// With JSONObject.put, a null value removes the key rather than storing null. A null
		// context or method is therefore simply absent from the result.
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneId", sceneId);
			// nickName, userId and commentTime are fixed here as "test", 1 and "20130608" whatever
			// the caller passes. Only sceneId, context, score and method come from the arguments.
			json_data.put("nickName","test");
			json_data.put("userId",1);
			json_data.put("context", context);
			json_data.put("score", score);
			json_data.put("commentTime", "20130608");
			json_data.put("method", method);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Callers must check for null, because this builder gives up entirely on a
			// JSONException.
			return null;
		}
		
		return json_data;
	}
	
	/**
	 * 获取情景场所分数地址
	 * @param sceneId
	 * @return
	 */
	public static JSONObject Get_SCG_JSONDATA(int sceneId)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneId", sceneId);
			// method is always "GET". Only sceneId comes from the caller.
			json_data.put("method","GET");
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return json_data;
	}
	
	/**
	 * <追加 删除学习课程>
	 * @param courseName
	 * @param method
	 * @return
	 */
	public static JSONObject Set_SCL_Parameter(String courseName,String method )
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("courseName", courseName);
			// userId is fixed at the number 1 and startTime at "20130608". Only courseName and
			// method vary.
			json_data.put("userId",1);
			
			json_data.put("startTime", "20130608");
			json_data.put("method", method);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return json_data;
	}
	
	/**
	 * 获取情景场所分数地址
	 * @param sceneId
	 * @return
	 */
	public static JSONObject Get_SCL_JSONDATA(int sceneId)
	{
		// Produces the same two keys as Get_SCG_JSONDATA and Get_Gang_JSONDATA, so the three give
		// equal output for equal sceneId.
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneId", sceneId);
			json_data.put("method","GET");
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return json_data;
	}
	/**
	 * 设置情景分数
	 * @param sceneId
	 * @param context
	 * @param score
	 * @param method
	 * @return 当转换失败时，返回null
	 */
	public static JSONObject Set_Gang_Parameter(int sceneId,
			String context, int score, String method )
	{
		// Same body as Set_SCS_Parameter, with the same fixed nickName, userId and commentTime.
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneId", sceneId);
			json_data.put("nickName","test");
			json_data.put("userId",1);
			json_data.put("context", context);
			json_data.put("score", score);
			json_data.put("commentTime", "20130608");
			json_data.put("method", method);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return json_data;
	}
	
	/**
	 * 获取情景场所分数地址
	 * @param sceneId
	 * @return
	 */
	public static JSONObject Get_Gang_JSONDATA(int sceneId)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneId", sceneId);
			json_data.put("method","GET");
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		
		return json_data;
	}
	
	/**
	 * 按帮派名称设置情景请求参数
	 * @param gangName
	 * @return
	 */
	public static JSONObject getScenePC(String gangName)
	{
		// Only gangName is sent, with no method key. The object is returned even if the put
		// failed.
		JSONObject json_data = new JSONObject();
		try 
		{
			json_data.put("gangName", gangName);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
	}
	
	/**
	 * 获取情景场所评论信息
	 * @param sceneName
	 * @param mark
	 * @param method
	 * @return
	 */
	public static JSONObject getCommentAboutScene
	(String sceneName, String mark, String method)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneName", sceneName);
			json_data.put("mark", mark);
			json_data.put("method", method);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
		
	}
	/**
	 * 获取情景场所评论信息
	 * @param sceneName
	 * @param mark
	 * @param method
	 * @param commentId
	 * @return
	 */
	public static JSONObject getCommentAboutScene
	(String sceneName, String mark, String method, String commentId)
	{
		// Overload that adds commentId as a string, to address a single comment.
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneName", sceneName);
			json_data.put("mark", mark);
			json_data.put("method", method);
			json_data.put("commentId", commentId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
		
	}
	
	/**
	 * 设置情景场所评论内容
	 * @param sceneName
	 * @param method
	 * @param userId
	 * @param context
	 * @return
	 */
	
	public static JSONObject postComment
	(String sceneName, String method,String userId,String context)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			// userId is put as a String here, so it serializes in quotes, for example
			// "userId":"5". Set_SCS_Parameter sends the number 1 instead.
			json_data.put("sceneName", sceneName);
			json_data.put("method", method);
			json_data.put("userId", userId);
			json_data.put("context", context);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
		
	}
	
	/**
	 * <追加 删除>
	 * @param sceneName
	 * @param userId
	 * @param method
	 * @return
	 */
	public static JSONObject addAboutStudyOfCourse
	(String sceneName,String userId, String method)
	{
		// addAboutStudyOfCourse and delAboutStudyOfCourse below build identical objects. The
		// server action is chosen only by the method argument.
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneName", sceneName);
			json_data.put("userId", userId);
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			
		}
		return json_data;
	}
	
	/**
	 * <删除 > 
	 * @param sceneName
	 * @param userId
	 * @param method
	 * @return
	 */
	public static JSONObject delAboutStudyOfCourse
	(String sceneName,String userId, String method)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("sceneName", sceneName);
			json_data.put("userId", userId);
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json_data;
	}
	/**
	 * <读取学习课程>
	 * @param userId
	 * @param method
	 * @return
	 */
	public static JSONObject getAboutStudyOfCourse
	(String userId,String method)
	{
		JSONObject json_data = new JSONObject();

		
		try 
		{
			json_data.put("userId", userId);
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			
		}
		return json_data;
		
	}
	/**
	 * 装入学习课程信息
	 * @param bangName
	 * @param sceneName
	 * @param courseName
	 * @return
	 */
	public static JSONObject loadAboutStudyOfCourse(String bangName,String sceneName,String courseName)
	{
		// Has no method key. The three names go under sceneName, bangName and courseName.
		JSONObject json_data = new JSONObject();
		try 
		{
			json_data.put("sceneName", sceneName);
			json_data.put("bangName", bangName);
			json_data.put("courseName", courseName);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
	}
	/**
	 * 获取情景积分
	 * @param userId
	 * @param sceneName
	 * @param method
	 * @return
	 */
	public static JSONObject getAboutScoreOfScene(String userId, String sceneName, String method)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("userId", userId);
			json_data.put("sceneName", sceneName);
			
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return json_data;
	}
	
	/**
	 * read /add 历史课程积分
	 * @param userId
	 * @param method
	 * @return
	 */
	public static JSONObject getAboutHistoryOfCourse(String userId, String method)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("userId", userId);
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		
		return json_data;
	}
	
	/**
	 * add/read 课程积分
	 * @param courseName
	 * @param userId
	 * @param score
	 * @param method
	 * @return
	 */
	public static JSONObject getAboutScoreOfCourse(String courseName
			,String userId, String score, String method)
	{
		JSONObject json_data = new JSONObject();
		
		try 
		{
			json_data.put("courseName", courseName);
			json_data.put("userId", userId);
			// score is a String here, so it serializes quoted, for example "score":"80".
			// Set_SCS_Parameter sends its score as a number.
			json_data.put("score", score);
			json_data.put("method", method);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return json_data;
	}
	/**
	 * read 积分排行榜
	 */
	public static String getAboutRankingList(String userId, String method)
	{
		// content stays null unless both the puts and Des3.encode succeed. Catching Exception
		// rather than JSONException also covers encoder failures.
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			json_data.put("method", method);
			content = Des3.encode(json_data.toString());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	public static String getAboutMainShow(String userId)
	{
		// Sends only userId with no method key, and returns the encoded string or null.
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			content = Des3.encode(json_data.toString());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	/**
	 * 获取词库版本请求参数
	 * @param version
	 * @return
	 */
	public static JSONObject getLibVersion(String version)
	{
		JSONObject json_data = new JSONObject();
		try 
		{
			// Single key with no method, returned unencoded.
			json_data.put("version", version);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json_data;
	}
	
	/**
	 * 获取用户总分
	 * @param userId
	 * @return
	 */
	public static JSONObject getUserScore(String userId)
	{
		JSONObject json_data = new JSONObject();
		try 
		{
			// Only userId, returned as a plain JSONObject rather than encoded.
			json_data.put("userId", userId);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return json_data;
	}
	
	public static String getAboutAPKVersion(String version)
	{
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("version", version);
			// method is fixed to "androidApk". Only version comes from the caller.
			json_data.put("method", "androidApk");
			content = Des3.encode(json_data.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	public static String getAboutSystemNews(String userId, String messageId)
	{
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			try {
				// Parsed in base 10 so that it is sent as a number. A null, blank, non-numeric or
				// padded value falls back to 0, since parseInt does not trim. For example, "12"
				// gives 12, while "abc" and " 12" both give 0.
				json_data.put("messageId", Integer.parseInt(messageId, 10));
			} catch (Exception e) {
				json_data.put("messageId", 0);
			}
		   
			content = Des3.encode(json_data.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	public static String getAboutExchange(String userId, int awardId, String email, String phoneNumber) {
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			// awardId stays numeric, while email and phoneNumber are strings. method is fixed to
			// "EXCHANGE".
			json_data.put("awardId", awardId);
			json_data.put("email", email);
			json_data.put("phoneNumber", phoneNumber);
			json_data.put("method", "EXCHANGE");
			content = Des3.encode(json_data.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Same body as getAboutRankingList. Only the method argument distinguishes the requests.
	 */
	public static String getAboutRankingListDailyAchievement(String userId, String method)
	{
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			json_data.put("method", method);
			content = Des3.encode(json_data.toString());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Same body again; the caller's method value selects the ranking type.
	 */
	public static String getAboutRankingListPersistence(String userId, String method)
	{
		JSONObject json_data = new JSONObject();
		String content = null;
		try 
		{
			json_data.put("userId", userId);
			json_data.put("method", method);
			content = Des3.encode(json_data.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}

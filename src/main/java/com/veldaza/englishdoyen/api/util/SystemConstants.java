/*
 * Holds integer status codes, login-way names and server addresses. Many addresses repeat entries
 * in Constants, so both classes must change together: URL_SCENE_COURSE, URL_COURSE_SCORE_STATUS,
 * URL_USER_SET, URL_USER_SET_UPDATE, URL_DOWNLOAD_FILE, URL_RANKING_LIST and others.
 * URL_CHECK_VERSION and URL_CHECK_XMLVERSION hold the same address. URL_GET_MAINSHOW equals
 * Constants.URL_GetPointsAndLevel. Some entries are HTML pages or XML files rather than request
 * endpoints.
 */
package com.veldaza.englishdoyen.api.util;

public class SystemConstants
{	
	/**
	 * Values 3 to 8 come in success and failure pairs. None overlaps NETWORK_SUCCESS (1) or
	 * NETWORK_FAILED (2), so a code from one set never equals one from the other.
	 */
	public static final int CONNECT_SUCCESS = 3;
	public static final int CONNECT_FAILED = 4;
	public static final int INPUTSTREAM_NOTNULL = 5;
	public static final int INPUTSTREAM_NULL = 6;
	public static final int FUNCTION_SUCCESS = 7;
	public static final int FUNCTION_FAILED = 8;
	
	/**
	 * The casing differs between these values, "phoneNumber" and "Email", so any string comparison
	 * against them must match exactly.
	 */
	public static final String USER_LOGIN_WAY_MOBILE = "phoneNumber";
	public static final String USER_LOGIN_WAY_EMAIL = "Email";
	public static final String USER_LOGIN_WAY_OTHERACCOUNT = "otherAccount";
	
	/**
	 * Every address in this class begins with this base. It equals Constants.FKSB_URL.
	 */
	public static final String YYDR_URL = "http://www.service-host.example/YYDR/";
	
	/**
	 * 	注册新用户 URL
	 */
	public static final String URL_REG_NEW_USER
	=  "http://www.service-host.example/YYDR/Register";
	
	/**
	 * 手机登陆
	 */
	public static final String URL_LOGIN_ADDR
	= "http://www.service-host.example/YYDR/Login";
	
	/**
	 * 检测服务器心跳
	 */

	public static final String URL_CHECK
	=  "http://www.service-host.example/YYDR/HeartBeat";
	
	/**
	 * 设置情景分数
	 */
	public final static String  URL_SCENE_COURSE 
	="http://www.service-host.example/YYDR/AboutScoreOfScene";
	
	/**
	 * 课程积分情况
	 */
	public final static String URL_COURSE_SCORE_STATUS 
		="http://www.service-host.example/YYDR/AboutScoreOfCourse";
		
	/**
	 *
	 * 积分设置
	 */
	public final static String URL_USER_SET
		="http://www.service-host.example/YYDR/Setting";
	
	/**
	 * 个人中心设置更新
	 */
	public final static String URL_USER_SET_UPDATE
		="http://www.service-host.example/YYDR/SettingUpdate";
	
	/**
	 * <使用帮助>
	 */
	public final static String  URL_USE_HELP 
	=  "http://www.service-host.example/YYDR/functionIntroduction.html";
	/**
	 * <用户反馈>
	 */
	public final static String  URL_USER_FEEDBACK 
	=  "http://www.service-host.example/YYDR/Suggestion";
	
	/**
	 *  
	 * 更新提示URL
	 */
	public final static String  URL_UPDATE_ADDR 
		= "http://www.service-host.example/YYDR/Update";
	
	/**
	 * 版本更新地址
	 */
	public final static String  URL_CHECK_VERSION 
		= "http://www.service-host.example/YYDR/CheckVersion";
	
	
	/**
	 * 系统消息获取地址
	 */
	public final static String  URL_SYSTEM_MESSAGE 
		 = "http://www.service-host.example/YYDR/SystemMessage";
		
	/**
	 * 服务条款地址
	 */
	public final static String URL_SECERT = "http://www.service-host.example/YYDR/termsOfUse.html";
	
	/**
	 * 文件下载地址
	 */
	public final static String URL_DOWNLOAD_FILE
		=  "http://www.service-host.example/YYDR/Download";
	/**
	 * 积分规则地址
	 */
	public final static String URL_SCORE_RULE
		 ="http://www.service-host.example/YYDR/rulesOfPointsAndLevel.html";
	/**
	 * 查找密码地址
	 */
	public final static String URL_FIND_PWD	
		= "http://www.service-host.example/YYDR/FindPassword";
	/**
	 * 通过用户获取手机或邮箱地址
	 */
	public final static String URL_GET_ID
		= "http://www.service-host.example/YYDR/GetId";

	
	/**
	 * 获取积分和等级
	 */

	public final static String URL_GET_MAINSHOW
	="http://www.service-host.example/YYDR/GetPointsAndLevel";
	
	
	
	/**
	 * 用于检测算词库更新的URL
	 */
	public static final String URL_GET_NEWVERSION 
		= "http://www.service-host.example/YYDR/word_list.xml";
	/**
	 * 用于检测句型库更新的URL
	 */
	public static final String URL_GET_NEWSENTENCEVERSION 
		= "http://www.service-host.example/YYDR/sentence_list.xml";
	/**
	 * 用于检测提问库更新的URL
	 */
	public static final String URL_GET_NEWQUESTIONVERSION 
		= "http://www.service-host.example/YYDR/question_list.xml";
	/**
	 * 用于检测算词库是否更新的URL
	 */
	public static final String URL_CHECK_XMLVERSION 
		="http://www.service-host.example/YYDR/CheckVersion";
	
	/**
	 * <积分排行榜>
	 */
	public static final String URL_RANKING_LIST 
	= "http://www.service-host.example/YYDR/AboutRankingList";
	
	/**
	 * <考试结果分数>
	 */
	public static final String URL_QUESTION_SOCRE 
	=  "http://www.service-host.example/YYDR/AboutExerciseOfQuestion";
	/**
	 * <词汇考试结果分数>
	 */
	public static final String URL_WORD_SOCRE
	=  "http://www.service-host.example/YYDR/AboutExerciseOfWord";
	
	/**
	 * <句型考试结果分数>
	 */
	public static final String URL_SENTENCE_SOCRE
	=  "http://www.service-host.example/YYDR/AboutExerciseOfSentence";
	
	/**
	 * <积分兑换 URL>
	 */
	public static final String URL_SCORE_MARKET
	= "http://www.service-host.example/YYDR/Award";
	
	/**
	 * 加载数据的状态
	 * 成功：1
	 * 失败：2 || 其他
	 */
	public static final int NETWORK_SUCCESS = 1;//联网成功
	/**
	 * Per the note above, failure is 2 or any other value. Only a test for NETWORK_SUCCESS
	 * separates the two outcomes.
	 */
	public static final int NETWORK_FAILED = 2;//连网失败
	
	
	/**
	 * Same address as Constants.URL_HISTORY_COURSE_LIST.
	 */
	public static final String URL_HISTORY_COURSE_LIST
	="http://www.service-host.example/YYDR/AboutHistoryOfCourse";
	
	/**
	 * 场景界面
	 */
	public final static String URL_SCENE_LIST 
			= "http://www.service-host.example/YYDR/AboutStudyOfCourse";
	
	/**
	 * Matches Constants.URL_SCENE_PC. URL_SCENE_LIST above also shares its address with
	 * Constants.URL_POST_SCORE.
	 */
	public final static String URL_SCENE_PC 
	="http://www.service-host.example/YYDR/ScenePC";
	
	/**
	 * Matches Constants.URL_SCENE_COMMENT, whose comment says one address serves both reading and
	 * posting comments, chosen by the method field.
	 */
	public static final String URL_SCENE_COMMENT = "http://www.service-host.example/YYDR/CommentAboutScene";
}

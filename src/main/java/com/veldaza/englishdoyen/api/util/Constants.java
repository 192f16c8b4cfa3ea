/*
 * Holds fixed values shared across the app: server addresses for scene, course, score, comment,
 * ranking, settings and download requests, two paths on external storage, and key names for
 * SharedPreferences. Both path constants are computed once, when the class is first loaded.
 * Several addresses also appear in SystemConstants, so a host change has to be made in both
 * classes.
 */
package com.veldaza.englishdoyen.api.util;

import android.os.Environment;

public class Constants
{
	/**
	 * Ends with a slash, so a file name can be appended directly. For example, DOWN_LOAD_PATH_DIR
	 * + "a.mp3" gives a file in the downloads folder.
	 */
	public static final String DOWN_LOAD_PATH_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
	
	/**
	 * Same address as URL_POST_SCORE below, so both constants reach one endpoint.
	 */
	public final static String URL_SCENE_LIST 
			= "http://www.service-host.example/YYDR/AboutStudyOfCourse";
	
	public final static String URL_SCENE_PC 
			= "http://www.service-host.example/YYDR/ScenePC";
	
	/**
	 * 
	 * 获取情景场所相关评论
	 * 获取相关评论、新建评论
	 * 根据method分别传入对象
	 */
	public final static String URL_SCENE_COMMENT = "http://www.service-host.example/YYDR/CommentAboutScene";
	
	/**
	 * 情景课程分数
	 */
	public final static String  URL_SCENE_COURSE 
	="http://www.service-host.example/YYDR/AboutScoreOfScene";
	
	/**
	 * 增加 删除 、读取、操作学习课程
	 */
	public final static String  URL_POST_SCORE
	="http://www.service-host.example/YYDR/AboutStudyOfCourse";
	
	/**
	 * 读取 学习课程
	 */
	public final static String  URL_HISTORY_COURSE_LIST
	="http://www.service-host.example/YYDR/AboutHistoryOfCourse";
	
	
	/**
	 * 设置情景分数和推荐情景
	 */
	public final static String  URL_ABOUT_OPERATION_OF_SCENE
	="http://www.service-host.example/YYDR/AboutOperationOfScene";
	
	/**
	 * 
	 * 课程积分情况
	 */
	public final static String URL_COURSE_SCORE_STATUS 
	="http://www.service-host.example/YYDR/AboutScoreOfCourse";
	
	/**
	 * Identical to SystemConstants.URL_DOWNLOAD_FILE.
	 */
	public final static String URL_DOWNLOAD_FILE 
	= "http://www.service-host.example/YYDR/Download";
	
	/**
	 * 
	 * 积分设置
	 */
	public final static String URL_USER_SET
	= "http://www.service-host.example/YYDR/Setting";
	
	
	/**
	 * 个人中心设置  发送的服务器
	 */
	public final static String URL_USER_SET_UPDATE
	= "http://www.service-host.example/YYDR/SettingUpdate";
	
	
	/**
	 * 
	 * <正在更新数据库文件>SharedPreference键值
	 */
	public static final String NEED_UPDATE_LIB = "need_update_lib";
	
	/**
	 * <写入数据库完成>SharedPreference键值
	 */
	public static final String WRITE_LIB_COMPLETED = "write_lib_completed";
	
	/**
	 * <积分排行榜>
	 */
	public static final String URL_RANKING_LIST 
	="http://www.service-host.example/YYDR/AboutRankingList";
	
	/**
	 * SharedPreferences key names. The faction accessors in SharedPreferenceUtils take their key
	 * as an argument instead of fixing one.
	 */
	public static final String MY_FACTION_ID = "my_faction_id";
	public static final String MY_FACTION_NAME = "my_faction_name";
	
	
	public static final String URL_GetPointsAndLevel
	="http://www.service-host.example/YYDR/GetPointsAndLevel";
	
	
	
	/**
	 * One level below DOWN_LOAD_PATH_DIR and also ending in a slash. Nothing in this class creates
	 * the directory.
	 */
	public static final String RECORD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + Environment.DIRECTORY_DOWNLOADS + "/recordFiles/";
	/**
	 * Base address ending in a slash, so endpoint names can be appended directly. It equals
	 * SystemConstants.YYDR_URL.
	 */
	public static final String FKSB_URL="http://www.service-host.example/YYDR/";
	/**
	 * Separate host and port with no trailing slash, so callers must add the separator before a
	 * path.
	 */
	public static final String FKSB_IMG_URL="http://www.media-host.example:8088/FKSB";
	
}

/*
 * Lists user-profile field names as enum constants and maps a string to the constant with the same
 * name.
 */
package com.veldaza.englishdoyen.api.util;

public class EnumConstants
{	
	public static enum WebInf
	{
		userId,  //用户ID
		 uniqueId, //积分编号
	    headPhoto,//头像
	    headPhoto_number,//头像代号
	    nickName, //用户昵称
	    sex, 	  //性别
	    area,	//地区
	    level,	
	    birthday,
	    points,   //积分
	    phoneNumber, //手机号
	    school,	
	    email,
	    password,
	    sign, 
	    modifyTime;
		
	    public static WebInf getInf(String webInf)
	    {
	    	// Enum.valueOf needs the exact, case-sensitive constant name. It throws
	    	// IllegalArgumentException for an unknown name and NullPointerException for null.
	    	return Enum.valueOf(WebInf.class, webInf);   	
	    }
		
	}
}

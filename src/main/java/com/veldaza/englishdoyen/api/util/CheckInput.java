/*
 * Regex checks for an email, a digits-only account number and a mobile number; each returns false
 * on null.
 */
package com.veldaza.englishdoyen.api.util;

import java.util.regex.Pattern;

/**
 * 输入格式检查：邮箱、达人号（纯数字）、手机号码
 */
public class CheckInput {

	public static boolean isEmailAddress(String s) {
		return s != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
	}

	/**
	 * 达人号：纯数字，而不是手机号码
	 */
	public static boolean isNumericString(String s) {
		// Example: 13812345678 matches the phone pattern and is rejected, while 12345 passes.
		return s != null && Pattern.matches("\\d+", s) && !isPhoneNumber(s);
	}

	/**
	 * 11位手机号码，可带+86前缀
	 */
	public static boolean isPhoneNumber(String s) {
		// An optional 86 or +86, then 1, a digit 3 to 9 and nine more digits, e.g. +8613812345678.
		return s != null && Pattern.matches("(\\+?86)?1[3-9]\\d{9}", s);
	}
}

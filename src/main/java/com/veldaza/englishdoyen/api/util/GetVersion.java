/*
 * Returns the installed app's versionName, or an empty string when the package lookup fails.
 */
package com.veldaza.englishdoyen.api.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本程序的版本号
 */
public class GetVersion {

	public static String GetSystemVersion(Context context) {
		try {
			// Flags 0 fetches only the basic package info, which includes versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}

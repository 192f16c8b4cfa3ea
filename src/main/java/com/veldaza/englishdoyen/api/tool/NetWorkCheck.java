/*
 * Reports whether the device has an active, connected network, as 1 or 0.
 */
package com.veldaza.englishdoyen.api.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetWorkCheck {
	/**
	 * @return 1 已联网，0 未联网
	 */
	public static int judge(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null info, which counts as not connected.
		return info != null && info.isConnected() ? 1 : 0;
	}
}

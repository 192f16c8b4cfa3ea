/*
 * Downloads and decodes an image from a URL, blocking the calling thread, so Android requires it
 * off the main thread.
 */
package com.veldaza.englishdoyen.api.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片
 */
public class BitmapUtils {

	/**
	 * 下载图片，失败返回null
	 */
	public static Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			// decodeStream gives null for data it cannot decode, so callers get null in that case
			// too.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Loads a drawable from a URL on a new background thread and caches each loaded one by URL as a
 * soft reference. A cache hit is returned at once. A miss returns null, and later a handler on the
 * main looper stores the result and calls the callback, so both happen on the main thread.
 */
package com.veldaza.englishdoyen.api.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载网络图片，已加载的图片缓存在内存中
 */
public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * @return 缓存中的图片，没有则返回null并在下载后回调
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> softReference = imageCache.get(imageUrl);
		if (softReference != null && softReference.get() != null) {
			return softReference.get();
		}
		new Thread() {
			@Override
			public void run() {
				try (InputStream is = new URL(imageUrl).openStream()) {
					final Drawable drawable = Drawable.createFromStream(is, "src");
					// A stream that does not decode into a drawable is neither cached nor reported
					// to the callback.
					if (drawable == null) {
						return;
					}
					handler.post(new Runnable() {
						public void run() {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
							imageCallback.imageLoaded(drawable);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}

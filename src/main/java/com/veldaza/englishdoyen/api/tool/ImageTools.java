/*
 * Static bitmap helpers: Drawable to Bitmap, rounding, scaling, saving as PNG and clearing a
 * folder, plus a shared flag for the advertising strip's visibility. The methods keep no state
 * between calls; each works only on its arguments.
 */
package com.veldaza.englishdoyen.api.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.veldaza.englishdoyen.ui.square.ScoreShowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageTools {
	/**
	 * 广告条的可见性（View.VISIBLE / View.GONE），关闭后本次运行不再显示
	 */
	public static int advertisingStatus;

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables with no intrinsic size, such as a plain color, report -1; clamping to 1 gives
		// a 1x1 bitmap instead of an invalid size for createBitmap.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 圆形图片；没有图片（如下载失败）时返回null
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Delegates to the score screen's rounding routine only when a bitmap exists.
		return bitmap == null ? null : ScoreShowActivity.toRoundBitmap(bitmap);
	}

	/**
	 * 按指定宽高缩放图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// true turns on filtering for smoother scaled output.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 以PNG格式保存为 path/photoName.png
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		// Creates any missing parent folders; its result is ignored, so a failure surfaces as an
		// IOException when the file is opened.
		new File(path).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(path, photoName + ".png"));
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录下的所有图片
	 */
	public static void deleteAllPhoto(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is missing or not a folder.
		if (files != null) {
			for (File file : files) {
				// Only direct children are deleted; File.delete fails on non-empty subfolders and
				// its result is ignored.
				file.delete();
			}
		}
	}
}

/*
 * Downloads the resource at the URL given to the constructor and writes it, byte for byte, into a
 * named file at the root of external storage.
 */
package com.veldaza.englishdoyen.api.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件
 * (指定的URL)
 */
public class DownFile {
	
	String path = null;
	String SDpath = null;
	
	public DownFile(String path) {
		this.path = path;
		// The trailing slash lets downClass join this directory and the file name directly.
		this.SDpath = Environment.getExternalStorageDirectory() + "/";
		
	}
	
	public void downClass(String fileName) {
		URL url;
		FileOutputStream fos = null;
		HttpURLConnection conn;
			try {
				url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[4 * 1024];
				File file = new File(SDpath + fileName);
				// An existing file is kept here, but the FileOutputStream opened next truncates it
				// before writing.
				file.createNewFile();
				fos = new FileOutputStream(file);
				int len;
				// Copies in 4 KB chunks; read returns -1 at end of stream, and only the len bytes
				// actually read are written each time.
				while ((len = in.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				in.close();
				conn.disconnect();
				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs after success and after either caught exception, so the output file is
				// closed on every path.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		
	}
	

}

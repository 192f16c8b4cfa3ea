/*
 * Writes streams to files in directories it creates, and unpacks zip archives; both use one copy
 * loop with a 4 KB buffer. A download is written with write2SDFromInput, unpacked with zipFileRead
 * and then removed with deleteZipFile, as FileUtilTest does.
 */
package com.veldaza.englishdoyen.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * SD卡文件操作
 */
public class FileUtil {

	public static File createDirs(String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		return dir;
	}

	/**
	 * 把输入流写入 path/fileName
	 */
	public static File write2SDFromInput(String path, String fileName, InputStream input)
			throws IOException {
		createDirs(path);
		File file = new File(path, fileName);
		try (OutputStream output = new FileOutputStream(file)) {
			copy(input, output);
		}
		return file;
	}

	/**
	 * 把zip文件解压到目录 destDir，不解出该目录以外的文件
	 */
	public static void zipFileRead(String zipFile, String destDir) throws IOException {
		// The target's canonical path gets a trailing separator, so a sibling folder such as
		// "dir2" cannot pass the prefix test for "dir".
		String dest = new File(destDir).getCanonicalPath() + File.separator;
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				// An entry whose name resolves outside the target, such as "../x", stops the whole
				// unpack with an IOException, and the files already written stay.
				if (!out.getCanonicalPath().startsWith(dest)) {
					throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(out)) {
						copy(zis, os);
					}
				}
			}
		}
	}

	public static boolean deleteZipFile(String zipFile) {
		return new File(zipFile).delete();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4 * 1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}

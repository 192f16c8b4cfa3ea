/*
 * Builds a two-entry zip in a temporary folder, then runs the app's download path on it: write it
 * into a folder that does not exist yet, unpack it there and delete it. The nested entry checks
 * that parent folders are made during unpacking.
 */
package com.veldaza.englishdoyen.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aDownloadedZipIsWrittenUnpackedIntoItsFolderAndDeleted() throws Exception {
		String dir = tmp.getRoot() + "/WORD/Unit1/";
		File zip = tmp.newFile("lesson1.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("lesson1.xls"));
		out.write("sheet".getBytes());
		out.putNextEntry(new ZipEntry("mp3/hello.mp3"));
		out.write("sound".getBytes());
		out.close();

		// The bytes go in as a stream, as a network download would, and the write creates the
		// folder.
		FileUtil.write2SDFromInput(dir, "lesson1.zip", new ByteArrayInputStream(Files.readAllBytes(zip.toPath())));
		FileUtil.zipFileRead(dir + "lesson1.zip", dir);
		FileUtil.deleteZipFile(dir + "lesson1.zip");

		assertEquals("sheet", new String(Files.readAllBytes(new File(dir, "lesson1.xls").toPath())));
		assertEquals("sound", new String(Files.readAllBytes(new File(dir, "mp3/hello.mp3").toPath())));
		assertFalse(new File(dir, "lesson1.zip").exists());
	}
}

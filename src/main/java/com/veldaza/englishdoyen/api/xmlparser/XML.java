/*
 * Parses the three catalog XML files with DOM into a three-level tree: dir1 elements are top
 * categories, dir2 elements point to a dir1 through parentID, and file elements, stored as Dir3,
 * point to a dir2. Index 0 selects the word list, 1 the sentence list and 2 the question list.
 * parse fills the static lists, and the getDirN lookups read whatever the last parse left, so a
 * getDir1s, getDir2s or getDir3s call with the right index must come first. The version readers
 * seed a missing file through XMLManager before reading its version attribute.
 */
package com.veldaza.englishdoyen.api.xmlparser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.veldaza.englishdoyen.api.util.XMLManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XML {
	private static File file;
	/**
	 * Results of the last parse; each parse replaces all three lists, even when the caller wants
	 * only one.
	 */
	static List<Dir1> dir1s;
	static List<Dir2> dir2s;
	static List<Dir3> dir3s;
	/**
	 * One stream shared by every reader; closeInput closes whatever stream was opened last.
	 */
	static InputStream inputStream;

	private static String filePath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/YYDR/XMLVersion/";

	private static String fileName1 = "word_list.xml";

	private static String fileName2 = "sentence_list.xml";

	private static String fileName3 = "question_list.xml";

	public static Context context;

	private static int k = 0;


	public static List<Dir1> getDir1s(int i) {
		parse(i);
		k=i;
		return dir1s;
	}

	/**
	 * 带地址参数的获取dir2
	 * 
	 * @param i 文件索引
	 */
	public static List<Dir2> getDir2s(int i) {
		parse(i);
		k=i;
		return dir2s;

	}

	/**
	 * 带地址参数的获取dir3
	 * 
	 * @param i 文件索引
	 */
	public static List<Dir3> getDir3s(int i) {
		parse(i);
		k=i;
		return dir3s;
	}

	public static String getversion(Context context) {
		XML.context = context;
		return getVersion();
	}

	public static String getSentenceversion(Context context) {
		XML.context = context;
		return getSentenceVersion();
	}

	public static String getQuestionversion(Context context) {
		XML.context = context;
		return getQuestionVersion();
	}

	static String version;

	public static String getVersion() {
		// Seeding first means a first run still finds a file to read.
		XMLManager.isWriteXML();
		try {
			file = new File(filePath + fileName1);
			inputStream = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);

			Element root = dom.getDocumentElement();
			NodeList pNodes = root.getElementsByTagName("version");
			// The version is the version attribute of the first version element, e.g. a version
			// element with version 3 gives 3; with no such element item(0) is null and the catch
			// returns null.
			Element pNode = (Element) pNodes.item(0);
			version = pNode.getAttribute("version").toString();

		} catch (Exception e) {
			e.printStackTrace();
			version = null;// 不返回其他文件的版本号
		} finally {
			closeInput();
		}

		Log.i("pass", "单词版本号:" + version);
		return version;
	}

	public static String getSentenceVersion() {
		try {
			XMLManager.isWriteSentenceXML();
			file = new File(filePath + fileName2);
			inputStream = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);

			Element root = dom.getDocumentElement();
			NodeList pNodes = root.getElementsByTagName("version");
			Element pNode = (Element) pNodes.item(0);
			version = pNode.getAttribute("version").toString();

		} catch (Exception e) {
			e.printStackTrace();
			version = null;// 不返回其他文件的版本号
		} finally {
			closeInput();
		}

		Log.i("pass", "句子版本号:" + version);
		return version;
	}

	public static String getQuestionVersion() {
		try {
			XMLManager.isWriteQuestionXML();
			file = new File(filePath + fileName3);
			inputStream = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);

			Element root = dom.getDocumentElement();
			NodeList pNodes = root.getElementsByTagName("version");
			Element pNode = (Element) pNodes.item(0);
			version = pNode.getAttribute("version").toString();

		} catch (Exception e) {
			e.printStackTrace();
			version = null;// 不返回其他文件的版本号
		} finally {
			closeInput();
		}

		Log.i("pass", "题海版本号:" + version);
		return version;
	}

	@SuppressLint("UseValueOf")
	public static void parse(int i) {
		dir1s = new ArrayList<Dir1>();
		dir2s = new ArrayList<Dir2>();
		dir3s = new ArrayList<Dir3>();
		try {
			// Only the word list is seeded here, whatever the index.
			XMLManager.isWriteXML();
			switch (i) {
			case 0:
				file = new File(filePath + fileName1);
				Log.d("sp",filePath + fileName1);
				break;
			case 1:
				file = new File(filePath + fileName2);
				Log.d("sp",filePath + fileName2);
				break;
			case 2:
				file = new File(filePath + fileName3);
				Log.d("sp",filePath + fileName3);
				break;
			// Any other index leaves file as the last one opened, so that file is parsed again;
			// with no earlier file, opening throws and the lists stay empty.
			default:
				break;
			}
			inputStream = new FileInputStream(file);
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inputStream);

			// 返回的是 xml 的根节点.
			Element root = dom.getDocumentElement();

			// getElementsByTagName searches all descendants in document order, so list order
			// follows the file regardless of nesting.
			NodeList pNodes = root.getElementsByTagName("dir1");
			for (int j = 0; j < pNodes.getLength(); j++) {
				Dir1 dir1 = new Dir1();

				Element pNode = (Element) pNodes.item(j);

				// A missing attribute reads as an empty string, which parseInt rejects; the
				// exception ends the parse, keeping only the records added before it.
				dir1.setFileCount(Integer.parseInt(pNode
						.getAttribute("fileCount").toString(), 10));
				dir1.setName(pNode.getAttribute("name").toString());
				dir1.setParentID(Integer.parseInt(pNode
						.getAttribute("parentID").toString(), 10));
				dir1.setId(Integer.parseInt(pNode.getAttribute("id").toString(),
						10));
				dir1.setImgPath(pNode.getAttribute("imgPath").toString());

				dir1s.add(dir1);
			}
			NodeList pNodes2 = root.getElementsByTagName("dir2");
			for (int j = 0; j < pNodes2.getLength(); j++) {
				Dir2 dir2 = new Dir2();
				Element pNode2 = (Element) pNodes2.item(j);

				dir2.setFileCount(Integer.parseInt(pNode2
						.getAttribute("fileCount").toString(), 10));
				Log.i("mm", pNode2.getAttribute("fileCount").toString());

				dir2.setName(pNode2.getAttribute("name").toString());

				dir2.setParentID(Integer.parseInt(pNode2
						.getAttribute("parentID").toString(), 10));
				dir2.setId(Integer.parseInt(pNode2.getAttribute("id")
						.toString(), 10));
				dir2s.add(dir2);
			}
			NodeList pNodes3 = root.getElementsByTagName("file");
			for (int j = 0; j < pNodes3.getLength(); j++) {
				Dir3 dir3 = new Dir3();
				Element pNode3 = (Element) pNodes3.item(j);
				dir3.setId(Integer.parseInt(pNode3.getAttribute("id").toString(),
						10));
				dir3.setName(pNode3.getAttribute("name").toString());
				dir3.setParentID(Integer.parseInt(pNode3
						.getAttribute("parentID").toString(), 10));

				dir3.setDownloadPath(pNode3.getAttribute("downloadPath")
						.toString());

				dir3s.add(dir3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close errors, including a null stream when none was ever opened, are printed and
			// ignored.
			closeInput();
		}
	}

	private static void closeInput() {
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getDir1Id(int i) {
		int id;

		// i indexes dir1s in document order; an index out of range throws
		// IndexOutOfBoundsException.
		id = dir1s.get(i).getId();

		return id;
	}

	/**
	 * 返回dir2中的id
	 * 
	 * @param dex1
	 *            dir1索引
	 * 
	 * @param dex2
	 *            dir2索引
	 */
	public static int getDir2Id(int dex1, int dex2) {
		int id = 0;
		// Finds the first dir2 whose parentID is the dir1's id and steps dex2 places from it, so
		// each dir1's children must be contiguous. Example: parentIDs 1, 1, 2, 2, 2 with dir1 id 2
		// and dex2 1 give a first match at 2 and return dir2s[3]. No match returns 0; stepping
		// past the end throws.
		for (int i = 0; i < dir2s.size(); i++) {
			if (dir2s.get(i).getParentID() == getDir1Id(dex1)) {
				id = dir2s.get(i + dex2).getId();
				break;
			}

		}
		return id;
	}

	/**
	 * 返回dir2中的name
	 * 
	 * @param dex1
	 *            dir1索引
	 * 
	 * @param dex2
	 *            dir2索引
	 */
	public static String getDir2Name(int dex1, int dex2) {

		String name = null;
		// Same contiguous-children lookup as getDir2Id; returns null when the dir1 has no
		// children.
		for (int i = 0; i < dir2s.size(); i++) {
			if (dir2s.get(i).getParentID() == getDir1Id(dex1)) {

				name = dir2s.get(i + dex2).getName();

				break;
			}

		}
		return name;
	}

	/**
	 * 返回dir2中的fileCount
	 * 
	 * @param dex1
	 *            dir1索引
	 * 
	 * @param dex2
	 *            dir2索引
	 */
	public static int getDir2FileCount(int dex1, int dex2) {
		int fileCount = 0;
		// Same lookup; 0 when no child matches.
		for (int i = 0; i < dir2s.size(); i++) {
			if (dir2s.get(i).getParentID() == getDir1Id(dex1)) {

				fileCount = dir2s.get(i + dex2).getFileCount();
				break;
			}
		}
		return fileCount;
	}

	/**
	 * 获取dir3中文件的downloadPath
	 * 
	 * @param dex1
	 *            dir1索引
	 * 
	 * @param dex2
	 *            dir2索引
	 * 
	 * @param dex3
	 *            dir3索引
	 */
	public static String getDir3Id(int dex1, int dex2, int dex3) {
		String s = "";
		// Returns the downloadPath, not an id: it resolves the dir2 id with getDir2Id, then takes
		// the file dex3 places after the first file under that dir2. An empty string means no file
		// matched.
		for (int i = 0; i < dir3s.size(); i++) {
			if (dir3s.get(i).getParentID() == getDir2Id(dex1, dex2)) {
				// The log call already reads i + dex3, so an out-of-range step throws here.
				Log.d("down",dir3s.get(i + dex3).getDownloadPath() +">>>"+i+">>>>"+dex1+">>>"+dex2+">>>"+dex3);
				s = dir3s.get(i + dex3).getDownloadPath();
				break;
			}

		}
		return s;
	}

}

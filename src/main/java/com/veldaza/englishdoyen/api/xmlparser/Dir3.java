/*
 * Entry for one downloadable file: id, name, the id of the entry it sits under, and its download
 * path.
 */
package com.veldaza.englishdoyen.api.xmlparser;

/**
 * 课程目录的第三级：一课的下载文件
 */
public class Dir3 {
	private int id;
	private String name;
	private int parentID;
	/**
	 * Stored as given; no base address is added here.
	 */
	private String downloadPath;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentID() {
		return parentID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
}

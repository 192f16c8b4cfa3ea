package com.veldaza.englishdoyen.api.xmlparser;

/**
 * 课程目录的第一级：一门课程
 */
public class Dir1 {
	private int id;
	private String name;
	private int parentID;
	private int fileCount;
	private String imgPath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}

/*
 * Plain data holder for one directory entry: id, name, parent id and file count, all filled
 * through setters.
 */
package com.veldaza.englishdoyen.api.xmlparser;

/**
 * 课程目录的第二级：一个单元
 */
public class Dir2 {
	private int id;
	private String name;
	/**
	 * Id of the entry this one sits under.
	 */
	private int parentID;
	/**
	 * Set by whoever fills the object; nothing here computes it.
	 */
	private int fileCount;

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

	public int getParentID() {
		return parentID;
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
}

/*
 * First directory level: a Dir2 entry plus an image path.
 */
package com.veldaza.englishdoyen.api.xmlparser;

/**
 * 课程目录的第一级：一门课程，比单元多一张封面图片
 */
public class Dir1 extends Dir2 {
	private String imgPath;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}

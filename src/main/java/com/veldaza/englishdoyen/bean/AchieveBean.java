/*
 * Ranking row adding an address string to WordRankingBean's fields.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 每日成就榜的一行：排行榜的一行加上地区
 */
public class AchieveBean extends WordRankingBean {
	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

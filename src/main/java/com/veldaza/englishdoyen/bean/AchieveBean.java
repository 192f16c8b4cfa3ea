package com.veldaza.englishdoyen.bean;

/**
 * 每日成就榜的一行
 */
public class AchieveBean {
	private String name;
	private String address;
	private String rank;
	private String headImageUrl;
	private String achiever;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}

	public String getAchiever() {
		return achiever;
	}

	public void setAchiever(String achiever) {
		this.achiever = achiever;
	}
}

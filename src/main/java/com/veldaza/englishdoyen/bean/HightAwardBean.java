/*
 * Data row for a high-score ranking: name, address, points, rank and avatar URL, all strings set
 * by the caller.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 高分榜的一行
 */
public class HightAwardBean {
	private String name;
	private String address;
	/**
	 * Kept as text, so sorting or arithmetic on points needs parsing first.
	 */
	private String integral;
	private String rank;
	private String headImageUrl;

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

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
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
}

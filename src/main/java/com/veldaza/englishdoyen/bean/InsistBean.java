/*
 * Data row for a persistence ranking: name, address, day count, rank and avatar URL, all strings
 * set by the caller.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 坚持力榜的一行
 */
public class InsistBean {
	private String name;
	private String address;
	/**
	 * Kept as text, so comparing day counts needs parsing first.
	 */
	private String days;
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

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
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

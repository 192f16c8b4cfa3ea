package com.veldaza.englishdoyen.bean;

/**
 * 句子和题海排行榜的一行
 */
public class SentenceRankingBean {
	private String name;
	private String achiever;
	private String rank;
	private String headImageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAchiever() {
		return achiever;
	}

	public void setAchiever(String achiever) {
		this.achiever = achiever;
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

/*
 * Mutable row for a sentence item: number, audio file name, four options, answer, and the English
 * sentence with its Chinese text, filled through setters.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 句子Excel表的一行
 */
public class SentenceBean {
	private String num;
	/**
	 * File name as stored; no folder or extension is added here.
	 */
	private String mp3Name;
	private String a;
	private String b;
	private String c;
	private String d;
	/**
	 * Held as a String, unlike the char answers of EngToSen, so building an EngToSen needs its
	 * first character.
	 */
	private String answer;
	private String english;
	private String chinese;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMp3Name() {
		return mp3Name;
	}

	public void setMp3Name(String mp3Name) {
		this.mp3Name = mp3Name;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getEnglish() {
		return english;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getChinese() {
		return chinese;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}
}

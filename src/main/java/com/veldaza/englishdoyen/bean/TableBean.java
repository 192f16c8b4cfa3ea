/*
 * Mutable row for one word: number, English, Chinese, phonetic symbol, two four-option questions
 * each with its answer letter, and an example sentence. Fields ending in 1 form the first question
 * and those ending in 2 the second.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 单词Excel表的一行，写入test表
 */
public class TableBean {
	/**
	 * An int here, unlike the string numbers of the other row types.
	 */
	private int num;
	private String english;
	private String chinese;
	private String symbol;
	private String a1;
	private String b1;
	private String c1;
	private String d1;
	/**
	 * Answer letter for options a1 to d1; '\0' until set.
	 */
	private char answer1;
	private String a2;
	private String b2;
	private String c2;
	private String d2;
	/**
	 * Answer letter for options a2 to d2; '\0' until set.
	 */
	private char answer2;
	/**
	 * Example sentence text, stored as given.
	 */
	private String example;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getA1() {
		return a1;
	}

	public void setA1(String a1) {
		this.a1 = a1;
	}

	public String getB1() {
		return b1;
	}

	public void setB1(String b1) {
		this.b1 = b1;
	}

	public String getC1() {
		return c1;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public String getD1() {
		return d1;
	}

	public void setD1(String d1) {
		this.d1 = d1;
	}

	public char getAnswer1() {
		return answer1;
	}

	public void setAnswer1(char answer1) {
		this.answer1 = answer1;
	}

	public String getA2() {
		return a2;
	}

	public void setA2(String a2) {
		this.a2 = a2;
	}

	public String getB2() {
		return b2;
	}

	public void setB2(String b2) {
		this.b2 = b2;
	}

	public String getC2() {
		return c2;
	}

	public void setC2(String c2) {
		this.c2 = c2;
	}

	public String getD2() {
		return d2;
	}

	public void setD2(String d2) {
		this.d2 = d2;
	}

	public char getAnswer2() {
		return answer2;
	}

	public void setAnswer2(char answer2) {
		this.answer2 = answer2;
	}

	public String getExample() {
		return example;
	}

	public void setExample(String example) {
		this.example = example;
	}
}

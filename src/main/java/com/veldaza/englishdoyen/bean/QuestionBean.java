/*
 * Mutable row for a question: number, text, four options, the answer letter and a count, filled
 * through setters.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 题海Excel表的一行
 */
public class QuestionBean {
	private String num;
	private String content;
	private String a;
	private String b;
	private String c;
	private String d;
	/**
	 * One letter such as 'A'; stays '\0' until set.
	 */
	private char answer;
	/**
	 * Stays 0 until setCount is called.
	 */
	private int count;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public char getAnswer() {
		return answer;
	}

	public void setAnswer(char answer) {
		this.answer = answer;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

/*
 * Question with four options, answer letter, the user's choice and a count. The full constructor
 * sets every field and clears the choice; the count-only one leaves the text fields null.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 题海的一道题（question表的一行）
 */
public class QuestionListeningBean {
	private String num;
	private String content;
	private String a;
	private String b;
	private String c;
	private String d;
	private char answer;
	private char choose;
	private int count;

	public QuestionListeningBean(String num, String content, String a, String b,
			String c, String d, char answer, int count) {
		this.num = num;
		this.content = content;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.answer = answer;
		this.choose = '\0';
		this.count = count;
	}

	public QuestionListeningBean(int count) {
		// Only count is set; answer and choice both stay '\0', so judgeRightOrWrong returns 1 for
		// such an object.
		this.count = count;
	}

	public int judgeRightOrWrong() {
		// 1 when the choice equals the answer, else 0.
		return answer == choose ? 1 : 0;
	}

	public String getNum() {
		return num;
	}

	public String getContent() {
		return content;
	}

	public String getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public String getC() {
		return c;
	}

	public String getD() {
		return d;
	}

	public char getAnswer() {
		return answer;
	}

	public char getChoose() {
		return choose;
	}

	public void setChoose(char choose) {
		this.choose = choose;
	}
}

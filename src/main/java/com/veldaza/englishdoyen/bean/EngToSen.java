/*
 * One sentence-listening question: number, audio file name, four options, the correct letter and
 * the user's choice.
 */
package com.veldaza.englishdoyen.bean;

/**
 * 听句子选中文的一道题（sentence表的一行）
 */
public class EngToSen {
	private String num;
	private String mp3Name;
	private String a;
	private String b;
	private String c;
	private String d;
	private char answer;
	private char choose;

	public EngToSen(String num, String mp3Name, String a, String b, String c,
			String d, char answer) {
		this.num = num;
		this.mp3Name = mp3Name;
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.answer = answer;
		// '\0' marks no choice yet, so an unanswered question scores 0 unless the answer is also
		// '\0'.
		this.choose = '\0';
	}

	public int judgeRightOrWrong() {
		// 1 for a correct choice and 0 otherwise, so results can be summed into a score.
		return answer == choose ? 1 : 0;
	}

	public String getNum() {
		return num;
	}

	public String getMp3Name() {
		return mp3Name;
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

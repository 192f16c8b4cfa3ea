/*
 * Holds one sentence row: its number as text, the Chinese text, an audio file name and the
 * expected English answer, which DBService fills from the English column.
 */
package com.veldaza.englishdoyen.bean;

public class SenToEngBean {
	private String Num;
	private String Chinese;
	private String right_answer;
	public String getRight_answer() {
		return right_answer;
	}
	public void setRight_answer(String right_answer) {
		this.right_answer = right_answer;
	}
	private String Mp3Name;

	
	/**
	 * The parameter order is number, Chinese, audio name, then answer.
	 */
	public SenToEngBean(String Num ,String Chinese,String Mp3Name, String right) {
		this.Num = Num;
		this.Chinese = Chinese;
		this.Mp3Name = Mp3Name;
		this.right_answer = right;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getChinese() {
		return Chinese;
	}
	public void setChinese(String chinese) {
		Chinese = chinese;
	}

	public String getMp3Name() {
		return Mp3Name;
	}
	public void setMp3Name(String mp3Name) {
		Mp3Name = mp3Name;
	}

}

/*
 * Holds one spelling question whose expected answer is the word itself. The user's typed text is
 * compared with it, ignoring case.
 */
package com.veldaza.englishdoyen.bean;

public class ExamVoiceEnglishBean {
	private int eNum;
	private String eContent;
	private String eChinese;
	private String eInstance;
	private String eInput;
	private String eAnswer;
	public ExamVoiceEnglishBean(int eNum, String eContent, String eChinese,String eInstance)
	{
		this.eNum = eNum;
		this.eContent = eContent;
		this.eChinese = eChinese;
		// Starts as empty text, so an unanswered question scores 0 for any non-empty word.
		this.eInput = "";
		this.eAnswer = eContent;
		this.eInstance = eInstance;
	}
	public int judgeRightOrWrong()
	{
		int userAWS = 0;
		try {
			
			// Lowercases both sides before comparing. "Apple" typed as "apple" gives 1, while "
			// apple" with a space gives 0. A null answer or input throws NullPointerException,
			// which is caught, so the result stays 0.
			if(this.eAnswer.toLowerCase().equals(this.eInput.toLowerCase()))
			{
				userAWS = 1;
			}
			else
			{
				userAWS = 0;
			}
		} catch (NullPointerException e) {
		}
		return userAWS;
	}
	public int geteNum() {
		return eNum;
	}
	public void seteNum(int eNum) {
		this.eNum = eNum;
	}
	public String geteContent() {
		return eContent;
	}
	public void seteContent(String eContent) {
		this.eContent = eContent;
	}
	public String geteChinese() {
		return eChinese;
	}
	public void seteChinese(String eChinese) {
		this.eChinese = eChinese;
	}
	public String geteAnswer() {
		return eAnswer;
	}
	public void seteAnswer(String eAnswer) {
		this.eAnswer = eAnswer;
	}
	public String geteInput() {
		return eInput;
	}
	public void seteInput(String eInput) {
		this.eInput = eInput;
	}
	public String geteInstance() {
		return eInstance;
	}
	public void seteInstance(String eInstance) {
		this.eInstance = eInstance;
	}

}

/*
 * Holds one multiple-choice question: its text, four options, the correct letter, the user's
 * chosen letter and an example. judgeRightOrWrong scores the choice against the answer.
 */
package com.veldaza.englishdoyen.bean;

public class ExamBean {
	private int eNum;
	private String eContent;
	private String eSelA;
	private String eSelB;
	private String eSelC;
	private String eSelD;
	private char eAnswer;
	/**
	 * '\0' means nothing chosen yet; the constructor sets it, so an unanswered question scores 0
	 * against any real answer letter.
	 */
	private char eChoose;
	private String eInstance;

	public ExamBean(int eNum, String eContent, String eSelA, String eSelB,
			String eSelC, String eSelD, char eAnswer,String eInstance) {
		super();
		this.eNum = eNum;
		this.eContent = eContent;
		this.eSelA = eSelA;
		this.eSelB = eSelB;
		this.eSelC = eSelC;
		this.eSelD = eSelD;
		this.eChoose = '\0';
		this.eAnswer = eAnswer;
		this.eInstance =eInstance;
	}

	/**
	 * Returns 1 when the chosen char equals the answer char and 0 otherwise, so results can be
	 * summed into a score. Example: answer 'B' with choice 'B' gives 1; with 'C', lowercase 'b' or
	 * an unanswered '\0' it gives 0.
	 */
	public int judgeRightOrWrong()
	{
		int userAWS = 0;
		try {
			
			if(this.eAnswer == this.eChoose)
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

	public String geteSelA() {
		return eSelA;
	}

	public void seteSelA(String eSelA) {
		this.eSelA = eSelA;
	}

	public String geteSelB() {
		return eSelB;
	}

	public void seteSelB(String eSelB) {
		this.eSelB = eSelB;
	}

	public String geteSelC() {
		return eSelC;
	}

	public void seteSelC(String eSelC) {
		this.eSelC = eSelC;
	}

	public String geteSelD() {
		return eSelD;
	}

	public void seteSelD(String eSelD) {
		this.eSelD = eSelD;
	}

	public char geteAnswer() {
		return eAnswer;
	}

	public char geteChoose() {
		return eChoose;
	}

	public void seteChoose(char eChoose) {
		this.eChoose = eChoose;
	}

	public String geteInstance() {
		return eInstance;
	}

	public void seteInstance(String eInstance) {
		this.eInstance = eInstance;
	}

	public void seteAnswer(char eAnswer) {
		this.eAnswer = eAnswer;
	}

}

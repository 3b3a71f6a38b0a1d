/*
 * Holds one feedback exchange: the user's question and its time, and the reply and its time.
 */
package com.ixdera.api2.model;

/**
 * 在线反馈：提问和回复
 */
public class FeedItem {
	private String answerContent;
	/**
	 * answerTime is stored as text; of the two times, only askTime is read back, through getDate.
	 */
	private String answerTime;
	private String askContent;
	private String askTime;

	public String getAnswer() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getAsk() {
		return askContent;
	}

	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	/** askTime, "yyyy-MM-dd ..." */
	public String getDate() {
		return askTime;
	}

	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}
}

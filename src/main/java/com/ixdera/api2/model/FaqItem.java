/*
 * Holds one frequent question and its answer; getQuestion reads faqContent and getAnswer reads
 * answerContent.
 */
package com.ixdera.api2.model;

/**
 * 常见问题
 */
public class FaqItem {
	private String faqContent;
	private String answerContent;

	public String getQuestion() {
		return faqContent;
	}

	public void setFaqContent(String faqContent) {
		this.faqContent = faqContent;
	}

	public String getAnswer() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}
}

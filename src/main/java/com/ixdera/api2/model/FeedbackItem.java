/*
 * Holds one coin record: its id, reason, creation time and score. getName returns the reason.
 */
package com.ixdera.api2.model;

/**
 * 闪币记录：原因、时间和分值（负数为支出）
 */
public class FeedbackItem {
	private int id;
	private String reason;
	private String createTime;
	/**
	 * Signed, so a spend is stored as a negative score such as -50 and returned unchanged.
	 */
	private int score;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

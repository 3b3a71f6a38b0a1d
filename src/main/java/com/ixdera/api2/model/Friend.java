/*
 * Holds one friend: icon path, mobile, nickname, score and user id.
 */
package com.ixdera.api2.model;

/**
 * 好友
 */
public class Friend {
	private String iconPath;
	private String mobile;
	private String nickName;
	private int score;
	private int userId;

	/**
	 * getIcon and getIconUrl both return iconPath.
	 */
	public String getIcon() {
		return iconPath;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * getId and getUserId both return userId, so the friend's id is the user id.
	 */
	public int getId() {
		return userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

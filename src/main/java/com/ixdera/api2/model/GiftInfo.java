/*
 * Holds one gift row for a list: its id, name, icon address and score, read back as getName,
 * getImageUrl and getPoints.
 */
package com.ixdera.api2.model;

/**
 * 奖品列表项
 */
public class GiftInfo {

	private int id;
	private String giftName;
	private String iconPath;
	private int score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Same value as the score setter wrote; only the name differs.
	 */
	public int getPoints() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

/*
 * Holds one gift's detail for reading by screens: setters follow the field names, getters use
 * shorter ones, and the condition list holds GiftCondition entries.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 奖品详情
 */
public class GiftDetail {

	private int id;
	private String giftName;
	private int giftCount;
	private String giftPresent; // HTML description
	private String iconPath; // the main image of the detail page
	private String imgPath; // comma-separated picture URLs
	private int score;
	private List<GiftCondition> conditionList;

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

	public int getCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	/**
	 * Returns the HTML text kept in giftPresent.
	 */
	public String getInfo() {
		return giftPresent;
	}

	public void setGiftPresent(String giftPresent) {
		this.giftPresent = giftPresent;
	}

	/**
	 * Returns iconPath, the single main image; the comma-separated picture list is read through
	 * getPics instead.
	 */
	public String getImgPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the list as set, or null if setConditionList was never called; no empty list is made
	 * here.
	 */
	public List<GiftCondition> getConditions() {
		return conditionList;
	}

	public void setConditionList(List<GiftCondition> conditionList) {
		this.conditionList = conditionList;
	}
}

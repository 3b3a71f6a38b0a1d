/*
 * Holds a won gift's id, title, creation time, icon address and card number, each kept as the
 * setter passed it.
 */
package com.ixdera.api2.model;

/**
 * A gift the user has won.
 */
public class GiftItem {

	private int id;
	private String title;
	private String createTime;
	private String iconPath;
	private String cardNo;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * No setter exists for cardNo, so it stays null unless the field is written directly.
	 */
	public String getCardNo() {
		return cardNo;
	}
}

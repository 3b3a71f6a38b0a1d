/*
 * Holds an invited user's id, nickname, mobile number, avatar address and join time; getters
 * rename the new-prefixed fields, so getNickName reads newNick and getAvatarUrl reads newUserIcon.
 */
package com.ixdera.api2.model;

/**
 * A user who joined through the user's invitation.
 */
public class NewUser {

	private int newUserId;
	private String newNick;
	private String newMobile;
	private String newUserIcon;
	private String createTime;

	public int getUserId() {
		return newUserId;
	}

	public void setNewUserId(int newUserId) {
		this.newUserId = newUserId;
	}

	public String getNickName() {
		return newNick;
	}

	public void setNewNick(String newNick) {
		this.newNick = newNick;
	}

	public String getMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public String getAvatarUrl() {
		return newUserIcon;
	}

	public void setNewUserIcon(String newUserIcon) {
		this.newUserIcon = newUserIcon;
	}

	/**
	 * createTime is kept as the string it was set with; no date parsing happens here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * Holds one friend-of-friend entry: the friend's id, the other user's id, icon, mobile and
 * nickname, the coins to collect, a collected flag and a userId.
 */
package com.ixdera.api2.model;

/**
 * 好友的好友（fof）及可收取的闪币
 */
public class FriendItem {
	/**
	 * fId is read by getFriendId and fofId by getFriendOfId, so the two ids stay separate.
	 */
	private int fId;
	private String fofIconPath;
	private int fofId;
	private String fofMobile;
	private String fofNickName;
	/**
	 * The coin amount on offer, returned unchanged.
	 */
	private int score;
	private int status;
	private int userId;

	public int getFriendId() {
		return fId;
	}

	public void setFId(int fId) {
		this.fId = fId;
	}

	public String getIcon() {
		return fofIconPath;
	}

	public void setFofIconPath(String fofIconPath) {
		this.fofIconPath = fofIconPath;
	}

	public int getFriendOfId() {
		return fofId;
	}

	public void setFofId(int fofId) {
		this.fofId = fofId;
	}

	public String getMobile() {
		return fofMobile;
	}

	public void setFofMobile(String fofMobile) {
		this.fofMobile = fofMobile;
	}

	public void setFofNickName(String fofNickName) {
		this.fofNickName = fofNickName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/** 1: already collected. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}

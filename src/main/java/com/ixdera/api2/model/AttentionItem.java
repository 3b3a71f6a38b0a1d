/*
 * Holds one follow-and-bind entry: its id, icon, name, status, platform type and the score it
 * rewards.
 */
package com.ixdera.api2.model;

/**
 * 关注绑定项（易信、微信）
 */
public class AttentionItem {
	private int id;
	private String iconPath;
	private String name;
	private int status;
	private int type;
	/**
	 * The reward amount for the entry, returned unchanged.
	 */
	private int score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 0 not bound, 1 reward to collect, 2 done. */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * setState writes the same field as setStatus, so the last call wins.
	 */
	public void setState(int state) {
		this.status = state;
	}

	/** 2 is Yixin, the others WeChat. */
	public int getType() {
		return type;
	}

	/**
	 * Same value as getType.
	 */
	public int getPlatformType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

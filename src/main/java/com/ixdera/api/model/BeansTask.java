/*
 * Carries one earning task as the server sends it, with setters named after the server's fields
 * and getters renamed for the task list. Each getter returns its field unchanged, and getId and
 * getTaskType both read id.
 */
package com.ixdera.api.model;

/**
 * 赚币任务
 */
public class BeansTask {
	private int id;
	private String iconPath;
	private int isInit;
	private int isNew;
	private String linkUrl;
	private String name;
	private String present;
	private int otherValue;
	/**
	 * Returned as is by getProgress; no scaling or range check is applied here, so the value is
	 * whatever was set.
	 */
	private int percent;

	public int getId() {
		return id;
	}

	/** The task type is the task id (1 sign in ... 9999 daily tasks). */
	public int getTaskType() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns iconPath. The getter and setter names differ, so a rename on either side must keep
	 * this pairing.
	 */
	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/** isInit 1: the task opens a screen of the app; otherwise linkUrl opens in a web view. */
	public int getLinkType() {
		return isInit;
	}

	public void setIsInit(int isInit) {
		this.isInit = isInit;
	}

	/**
	 * isNew is passed through untouched; this class gives no meaning to its values.
	 */
	public int getNewFlag() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns present, the task's description text.
	 */
	public String getDescription() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public void setOtherValue(int otherValue) {
		this.otherValue = otherValue;
	}

	public int getProgress() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
}

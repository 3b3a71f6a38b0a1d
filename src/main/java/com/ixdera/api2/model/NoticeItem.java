/*
 * Holds a notice's title, content and picture list; getPics returns imgPath unsplit, as one
 * comma-separated string.
 */
package com.ixdera.api2.model;

/**
 * 帮助中心公告
 */
public class NoticeItem {

	private String title;
	private String content;
	private String imgPath; // comma-separated picture URLs

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
}

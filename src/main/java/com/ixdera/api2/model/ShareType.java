/*
 * Holds one share channel: its own id, the share type id and name, and the title, content, url,
 * image and score to share.
 */
package com.ixdera.api2.model;

/**
 * 分享方式
 */
public class ShareType {

	private int id;
	private int shareTypeId;
	private String shareTypeName;
	private String shareTypeIcon;
	private String title;
	private String content;
	private String url;
	private String iconPath;
	private int score;

	/**
	 * The config id is the id field, separate from shareTypeId, which getType returns.
	 */
	public int getConfigId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return shareTypeId;
	}

	public void setShareTypeId(int shareTypeId) {
		this.shareTypeId = shareTypeId;
	}

	public String getName() {
		return shareTypeName;
	}

	public void setShareTypeName(String shareTypeName) {
		this.shareTypeName = shareTypeName;
	}

	/**
	 * shareTypeIcon can be set but has no getter here.
	 */
	public void setShareTypeIcon(String shareTypeIcon) {
		this.shareTypeIcon = shareTypeIcon;
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns iconPath, not shareTypeIcon.
	 */
	public String getImgPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * score is kept as set; nothing adds it to a total here.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

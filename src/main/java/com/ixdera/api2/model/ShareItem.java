/*
 * Holds one share entry's id, title, content, image address and share count, plus a loadState int
 * that records how its image load ended.
 */
package com.ixdera.api2.model;

/**
 * 分享列表项
 */
public class ShareItem {

	private int id;
	private String title;
	private String content;
	private String imgPath;
	private int shareCount;
	private int loadState; // 1 image loaded, 2 image failed

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getObjName() {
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

	public String getImageUrl() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/**
	 * loadState starts at 0, the int default, which is neither the loaded nor the failed value;
	 * getLoadState and getImageStatus both return it.
	 */
	public int getLoadState() {
		return loadState;
	}

	public int getImageStatus() {
		return loadState;
	}

	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}
}

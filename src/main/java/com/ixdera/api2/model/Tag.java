/*
 * Holds one user tag's id and name; getName returns tagName as it was set.
 */
package com.ixdera.api2.model;

/**
 * 用户标签
 */
public class Tag {

	private int id;
	private String tagName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}

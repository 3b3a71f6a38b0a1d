/*
 * Holds a named group of Tag entries; tagId can be set but is never read back here, and getTags
 * returns the list as set.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 标签组
 */
public class TagGroup {

	private int tagId;
	private String tagName;
	private List<Tag> tagList;

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public List<Tag> getTags() {
		return tagList;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}
}

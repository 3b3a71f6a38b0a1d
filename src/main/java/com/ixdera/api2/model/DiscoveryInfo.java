/*
 * Holds one activity entry on the discovery page: its id, title, type code and icon path.
 * getIconUrl returns iconPath.
 */
package com.ixdera.api2.model;

/**
 * 发现页的活动入口
 */
public class DiscoveryInfo {
	private int id;
	private String title;
	/**
	 * type is a raw int code.
	 */
	private int type;
	private String iconPath;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}

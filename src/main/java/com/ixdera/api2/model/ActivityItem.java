/*
 * Holds one saved activity: its id, creation time, title, type code, target id, image path and
 * client type. Each getter returns its field unchanged, and getImageUrl reads iconPath.
 */
package com.ixdera.api2.model;

/**
 * 收藏的活动
 */
public class ActivityItem {
	private int id;
	private String createTime;
	private String title;
	private int type;
	private int objId;
	private String iconPath;
	/**
	 * clientType is a bare int code, passed through unchanged.
	 */
	private int clientType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	/** objId: the id of the app, gift, goods or flow the activity points at. */
	public int getTargetId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}
}

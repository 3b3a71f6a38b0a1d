/*
 * Holds one recommended app's id, name, icon address and type; getName and getAppName both return
 * objName, and getId returns objId.
 */
package com.ixdera.api2.model;

/**
 * 推荐应用
 */
public class RecommendItem {

	private int objId;
	private String objName;
	private String iconPath;
	private int type;

	public int getId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getName() {
		return objName;
	}

	public String getAppName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * type is stored as any int; no value is checked here.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Holds one flow package: its id, exchanged flag, score cost, name, type id and icon path.
 */
package com.ixdera.api2.model;

/**
 * 流量套餐
 */
public class FlowPackage {
	private int id;
	private int isChange;
	private int score;
	private String flowName;
	private int flowTypeId;
	private String iconPath;

	public int getId() {
		return id;
	}

	/**
	 * Same id as getId.
	 */
	public int getFlowId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** isChange 1: already exchanged. */
	public int getStatus() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	/**
	 * setChange and setIsChange write the same flag, so the last call wins.
	 */
	public void setChange(int isChange) {
		this.isChange = isChange;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setFlowTypeId(int flowTypeId) {
		this.flowTypeId = flowTypeId;
	}

	public String getIconUrl() {
		return iconPath;
	}

	/**
	 * getIconUrl and getImageUrl both return iconPath.
	 */
	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
}

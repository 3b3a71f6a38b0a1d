/*
 * Holds a membership level's name, the user's experience points and the level's maximum value;
 * only the name has a getter.
 */
package com.ixdera.api2.entity;

/**
 * 会员等级
 */
public class VipInfo {

	private int experience;
	private String levelName;
	private int maxValue;

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}

/*
 * Holds one product's detail: name, image, summary, score, remaining count, change flag, open
 * conditions and recommended FlowPackage entries; some fields have two setters writing the same
 * value.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 流量产品详情
 */
public class ProductDetail {

	private int id;
	private String name;
	private String iconPath;
	private String summary;
	private int score;
	/**
	 * num can be set but has no getter; the remaining count shown is leftNum.
	 */
	private int num;
	private int leftNum;
	private int isChange; // 1 once exchanged
	private List<GiftCondition> conditionList;
	private List<FlowPackage> recommendList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getDescription() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * setRemainCount and setLeftNum both write leftNum, so either one changes this result.
	 */
	public int getRemainCount() {
		return leftNum;
	}

	public void setRemainCount(int leftNum) {
		this.leftNum = leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	/**
	 * setChangeStatus and setIsChange both write isChange; 1 marks an exchanged product and the
	 * default is 0.
	 */
	public int getChangeStatus() {
		return isChange;
	}

	public void setChangeStatus(int isChange) {
		this.isChange = isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	public List<GiftCondition> getConditions() {
		return conditionList;
	}

	public void setConditionList(List<GiftCondition> conditionList) {
		this.conditionList = conditionList;
	}

	/**
	 * Returns the list as set, or null when setRecommendList was never called.
	 */
	public List<FlowPackage> getRecommends() {
		return recommendList;
	}

	public void setRecommendList(List<FlowPackage> recommendList) {
		this.recommendList = recommendList;
	}
}

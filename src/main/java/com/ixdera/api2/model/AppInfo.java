/*
 * Holds one flow package's details for its page: id, name, explain text, price as text, size,
 * image, score cost and a list of recommended packages. The getters rename the fields; for
 * example, getFlowId reads id and getFlowImage reads iconPath.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 流量套餐详情及推荐套餐
 */
public class AppInfo {
	private int id;
	private String name;
	private String present;
	/**
	 * price is text, so it is kept as set and never used in arithmetic here.
	 */
	private String price;
	private int size;
	private String iconPath;
	private int score;
	/**
	 * The recommended packages reuse FlowPackage; the list is null until setRecommendList runs.
	 */
	private List<FlowPackage> recommendList;

	public int getFlowId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFlowName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** present: the explain text, lines joined by "##". */
	public String getExplain() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFlowImage() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<FlowPackage> getRecommends() {
		return recommendList;
	}

	public void setRecommendList(List<FlowPackage> recommendList) {
		this.recommendList = recommendList;
	}
}

package com.ixdera.api2.model;

import java.util.List;

/**
 * 发现页数据：顶部、底部广告和活动入口
 */
public class FoundResult {
	private List<AdItem> topAdList;
	private List<AdItem> bottomAdList;
	private List<DiscoveryInfo> activityList;

	public List<AdItem> getTopAds() {
		return topAdList;
	}

	public void setTopAdList(List<AdItem> topAdList) {
		this.topAdList = topAdList;
	}

	public List<AdItem> getBottomAds() {
		return bottomAdList;
	}

	public void setBottomAdList(List<AdItem> bottomAdList) {
		this.bottomAdList = bottomAdList;
	}

	public List<DiscoveryInfo> getItems() {
		return activityList;
	}

	public void setActivityList(List<DiscoveryInfo> activityList) {
		this.activityList = activityList;
	}
}

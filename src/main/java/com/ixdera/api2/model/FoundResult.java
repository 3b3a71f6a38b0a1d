/*
 * Adds the discovery page's activity entries to the top and bottom advert lists it inherits.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 发现页数据：顶部、底部广告和活动入口
 */
public class FoundResult extends AdListResult {
	private List<DiscoveryInfo> activityList;

	public List<DiscoveryInfo> getItems() {
		return activityList;
	}

	public void setActivityList(List<DiscoveryInfo> activityList) {
		this.activityList = activityList;
	}
}

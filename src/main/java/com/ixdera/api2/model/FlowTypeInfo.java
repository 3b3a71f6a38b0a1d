/*
 * Holds the package page: an advert block and the package groups, which getFlows reads back.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 流量套餐页数据：广告和套餐分组
 */
public class FlowTypeInfo {
	private AdInfo adInfo;
	private List<FlowGroup> flowTypeList;

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public List<FlowGroup> getFlows() {
		return flowTypeList;
	}

	public void setFlowTypeList(List<FlowGroup> flowTypeList) {
		this.flowTypeList = flowTypeList;
	}
}

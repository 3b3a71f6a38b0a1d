package com.ixdera.api2.model;

import java.util.List;

/**
 * 一类流量套餐
 */
public class FlowGroup {
	private String typeName;
	private List<FlowItem2> flowList;

	public String getTitle() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<FlowItem2> getFlowList() {
		return flowList;
	}

	public List<FlowItem2> getItems() {
		return flowList;
	}

	public void setFlowList(List<FlowItem2> flowList) {
		this.flowList = flowList;
	}
}

/*
 * Holds one package category: its type name, read by getTitle, and its list of packages.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 一类流量套餐
 */
public class FlowGroup {
	private String typeName;
	private List<FlowPackage> flowList;

	public String getTitle() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<FlowPackage> getFlowList() {
		return flowList;
	}

	/**
	 * Same list as getFlowList, returned as the same reference.
	 */
	public List<FlowPackage> getItems() {
		return flowList;
	}

	public void setFlowList(List<FlowPackage> flowList) {
		this.flowList = flowList;
	}
}

/*
 * Holds one line of a flow query: its name, type name, and leave, total and used amounts, all as
 * text.
 */
package com.ixdera.api2.model;

/**
 * 流量查询的一项：总量、已用、剩余（M，文本）
 */
public class FlowItem {
	private String flowName;
	private String flowTypeName;
	/**
	 * Kept as set; nothing here checks that leave equals total minus used.
	 */
	private String leave;
	private String total;
	private String used;

	public String getName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setFlowTypeName(String flowTypeName) {
		this.flowTypeName = flowTypeName;
	}

	public void setLeave(String leave) {
		this.leave = leave;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}
}

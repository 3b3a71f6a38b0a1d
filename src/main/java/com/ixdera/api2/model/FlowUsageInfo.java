/*
 * Holds real-time flow usage with the amounts kept as text, plus an update cycle and two
 * description strings. Each field is written by its own setter.
 */
package com.ixdera.api2.model;

/**
 * 实时流量使用情况（数值为文本）
 */
public class FlowUsageInfo {
	private String exceedFlow;
	private String surplusFlow;
	private String totalFlow;
	/**
	 * updateCycle is the only numeric field; this class sets no unit for it.
	 */
	private int updateCycle;
	private String usedFlow;
	private String desc;
	private String down;

	public void setExceedFlow(String exceedFlow) {
		this.exceedFlow = exceedFlow;
	}

	public void setSurplusFlow(String surplusFlow) {
		this.surplusFlow = surplusFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setUpdateCycle(int updateCycle) {
		this.updateCycle = updateCycle;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDown(String down) {
		this.down = down;
	}
}

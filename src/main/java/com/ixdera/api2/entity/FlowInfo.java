/*
 * Holds the home page's flow amounts as doubles plus a reminder threshold and text. Each field is
 * filled by a setter named after the server field and read by a shorter getter.
 */
package com.ixdera.api2.entity;

/**
 * 首页实时流量（M）和流量提醒
 */
public class FlowInfo {
	/**
	 * The four amounts are independent: none is computed from another, so each must be set on its
	 * own.
	 */
	private double usedFlow;
	private double surplusFlow;
	private double exceedFlow;
	private double totalFlow;
	private String down;
	private int freeTime;
	/**
	 * Read by getRemind. It is an int, unlike the double amounts, so a fractional threshold cannot
	 * be held.
	 */
	private int flowRemindThreshold;
	private String flowRemindContent;

	public double getUsed() {
		return usedFlow;
	}

	public void setUsedFlow(double usedFlow) {
		this.usedFlow = usedFlow;
	}

	/**
	 * Returns surplusFlow unrounded, exactly as set.
	 */
	public double getSurplus() {
		return surplusFlow;
	}

	public void setSurplusFlow(double surplusFlow) {
		this.surplusFlow = surplusFlow;
	}

	public double getOver() {
		return exceedFlow;
	}

	public void setExceedFlow(double exceedFlow) {
		this.exceedFlow = exceedFlow;
	}

	public double getTotal() {
		return totalFlow;
	}

	public void setTotalFlow(double totalFlow) {
		this.totalFlow = totalFlow;
	}

	/** down is stored as the user description. */
	public String getUserDesc() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	/** freeTime 1: the amounts include idle-time flow. */
	public int getIncludeIdle() {
		return freeTime;
	}

	public void setFreeTime(int freeTime) {
		this.freeTime = freeTime;
	}

	public int getRemind() {
		return flowRemindThreshold;
	}

	public void setFlowRemindThreshold(int flowRemindThreshold) {
		this.flowRemindThreshold = flowRemindThreshold;
	}

	public String getRemindMsg() {
		return flowRemindContent;
	}

	public void setFlowRemindContent(String flowRemindContent) {
		this.flowRemindContent = flowRemindContent;
	}
}

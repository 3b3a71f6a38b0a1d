/*
 * Describes one order: its id, creation and pickup times as text, order code, outlet name, score
 * and a status code. The getters are renamed for the order screens.
 */
package com.ixdera.api2.entity;

/**
 * 订单详情
 */
public class OrderDetail {

	private int id;
	private int score;
	private String createTime;
	private String orderCode;
	/**
	 * receiveTime is read back through getPickupDate and realReceiveTime through getPickupTime, so
	 * the setter and getter names do not match.
	 */
	private String receiveTime;
	private String realReceiveTime;
	private String outletsName;
	/**
	 * setStatus and setOrderStatus both write this field, so whichever runs last wins.
	 */
	private int orderStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrderNo() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getPickupDate() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getPickupTime() {
		return realReceiveTime;
	}

	public void setRealReceiveTime(String realReceiveTime) {
		this.realReceiveTime = realReceiveTime;
	}

	public String getOutletsName() {
		return outletsName;
	}

	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}

	public int getStatus() {
		return orderStatus;
	}

	public void setStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * The ids sent to process this order: only its own id.
	 */
	public String getOrderIds() {
		// Turns the int id into decimal text: id 1024 gives "1024", and an id that was never set
		// gives "0".
		return String.valueOf(id);
	}
}

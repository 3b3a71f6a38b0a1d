/*
 * Holds one order row: code, goods, prices, score, status and time, plus a checked flag that
 * exists only on the client; some fields, such as outletsName, goodsId and receiveTime, can be set
 * but are not read back here.
 */
package com.ixdera.api2.model;

/**
 * 订单列表项
 */
public class OrderItem {

	private int id;
	private String orderCode;
	private String outletsName;
	private int goodsId;
	private String goodsName;
	private String iconPath;
	/**
	 * price and discountPrice are separate ints; no discount is computed here, both are stored as
	 * given.
	 */
	private int price;
	private int discountPrice;
	private int score;
	private String receiveTime;
	private int orderStatus;
	private String createTime;
	private boolean checked; // checked in the list for deletion

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The order number is orderCode.
	 */
	public String getOrderNo() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * setStatus and setOrderStatus both write orderStatus, so either name updates what getStatus
	 * returns.
	 */
	public int getStatus() {
		return orderStatus;
	}

	public void setStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * False until setChecked is called, since a boolean field defaults to false; nothing here
	 * resets it.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * Holds one goods entry, including prices, score, join count and display texts; getters give
 * several names to one field, so getTip and getTag, and getIconUrl and getShareIcon, read the same
 * value.
 */
package com.ixdera.api2.model;

/**
 * 商品
 */
public class GoodsItem {

	private int id;
	/**
	 * A separate number from id; both are kept and read through their own getters.
	 */
	private int goodsId;
	private String goodsName;
	private String goodsTip; // "##" separates lines
	private String goodsPresent; // HTML description
	private String iconPath;
	private String imgPath; // comma-separated picture URLs
	private int usedNumber;
	private int price;
	private int discountPrice;
	private int score;
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTip() {
		return goodsTip;
	}

	/**
	 * Returns the raw goodsTip with any "##" separators still in it; no splitting happens here.
	 */
	public String getTag() {
		return goodsTip;
	}

	public void setGoodsTip(String goodsTip) {
		this.goodsTip = goodsTip;
	}

	public String getPresent() {
		return goodsPresent;
	}

	public void setGoodsPresent(String goodsPresent) {
		this.goodsPresent = goodsPresent;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public String getShareIcon() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getImageUrls() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * The join count shown to users is the usedNumber field.
	 */
	public int getJoinCount() {
		return usedNumber;
	}

	public void setUsedNumber(int usedNumber) {
		this.usedNumber = usedNumber;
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

	/**
	 * type has no setter in this class, so it reads 0 unless the field is written directly.
	 */
	public int getType() {
		return type;
	}
}

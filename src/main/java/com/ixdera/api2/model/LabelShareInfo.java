/*
 * Carries the values of one shared tag between screens; being Serializable lets it travel as an
 * intent extra, and its fields include an object id and name, prices, score, tag text, icon and
 * url.
 */
package com.ixdera.api2.model;

import java.io.Serializable;

/**
 * What the tag share page shows; passed in the intent under "labelShareVo".
 */
public class LabelShareInfo implements Serializable {

	/**
	 * Fixed at 1L; if the field layout changes while this stays the same, older serialized copies
	 * still pass the version check.
	 */
	private static final long serialVersionUID = 1L;

	private int sourceCode;
	private int objId;
	private String objName;
	private int friendSource;
	private String shareIcon;
	private String goodsTip;
	private int price;
	private int discountPrice;
	private int score;
	private String url;

	/**
	 * getType reads sourceCode, while getSourceId below reads friendSource; they are separate
	 * fields.
	 */
	public int getType() {
		return sourceCode;
	}

	public void setSourceCode(int sourceCode) {
		this.sourceCode = sourceCode;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public int getSourceId() {
		return friendSource;
	}

	public void setFriendSource(int friendSource) {
		this.friendSource = friendSource;
	}

	public String getImageUrl() {
		return shareIcon;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public String getTagText() {
		return goodsTip;
	}

	public void setGoodsTip(String goodsTip) {
		this.goodsTip = goodsTip;
	}

	/**
	 * The old price is price and the new price is discountPrice.
	 */
	public int getOldPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getNewPrice() {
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

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Tells how an order must be verified: whether a code is needed, which verify type to use, and the
 * picture.
 */
package com.ixdera.api2.model;

/**
 * 订购验证方式：是否需要验证码、验证码类型、图片数据（base64）
 */
public class Captcha {
	/**
	 * Base64 text, stored as is; no decoding happens here.
	 */
	private String imageData;
	private int display;
	private int verifyType;

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	/** isDisplay 1: a verify code is needed. */
	public int getNeedVerify() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public int getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}
}

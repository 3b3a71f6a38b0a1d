/*
 * Pairs a mobile number with its creation time, both kept as text; getTime returns createTime.
 */
package com.ixdera.api2.model;

/**
 * 记录：号码和时间
 */
public class CallRecord {
	private String mobile;
	private String createTime;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * Wraps one API reply: getCode returns respCode, getMessage and getRespDesc return respDesc, and
 * getData and getBody return the data string.
 */
package com.ixdera.api3;

/**
 * 接口返回的数据封装：返回码、描述和数据json串
 */
public class ApiResponse {
	private int respCode;
	private String respDesc;
	private String data;

	public int getCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public String getMessage() {
		return respDesc;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	/**
	 * data stays a raw JSON string; no parsing happens here.
	 */
	public String getData() {
		return data;
	}

	public String getBody() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}

/*
 * Holds a pushed message's id, type, redirect type and url; getters rename them to getMsgId,
 * getType, getActionType and getActionData.
 */
package com.ixdera.api2.model;

/**
 * 推送消息
 */
public class PushMessage {

	private int id;
	private int msgType;
	private int redirectType;
	private String url;

	public int getMsgId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getActionType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	/**
	 * The action data is the url field.
	 */
	public String getActionData() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

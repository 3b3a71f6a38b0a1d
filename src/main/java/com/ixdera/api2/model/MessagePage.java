/*
 * Holds one page of messages with the tip text and the flag that decides whether the tip shows.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * One page of messages with the tip shown above the list.
 */
public class MessagePage {

	private int isDisplay; // 1 shows the tip
	private String msgWarning;
	private List<MessageItem> list;

	public int getTipFlag() {
		return isDisplay;
	}

	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}

	public String getTip() {
		return msgWarning;
	}

	public void setMsgWarning(String msgWarning) {
		this.msgWarning = msgWarning;
	}

	/**
	 * Returns the list as set; it is null if setList was never called.
	 */
	public List<MessageItem> getMessages() {
		return list;
	}

	public void setList(List<MessageItem> list) {
		this.list = list;
	}
}

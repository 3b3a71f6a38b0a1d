/*
 * Holds one message with its texts, sender, type, target id, redirect data, score and two int
 * flags; several getters and setters are aliases, so the same field can be read or written under
 * two names.
 */
package com.ixdera.api2.model;

/**
 * 消息
 */
public class MessageItem {

	private int id;
	private String title;
	private String content;
	/**
	 * msg is a separate field from content; getMessage reads msg, getContent reads content.
	 */
	private String msg;
	private String createTime;
	private int msgType;
	private int objId;
	private String sendMobile;
	private int sendType;
	private int redirectType;
	private String url;
	private int readFlag; // 0 unread, 1 read
	private int deleteFlag; // 0 not dealt with yet
	private int score;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns title, the same as getTitle.
	 */
	public String getTitleDes() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * Same as getMsgType; both read msgType.
	 */
	public int getType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * The target id is objId.
	 */
	public int getTargetId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * getStatus and getReadState both return readFlag, and setStatus and setReadFlag both write
	 * it, so a change through either name shows in both.
	 */
	public int getStatus() {
		return readFlag;
	}

	public int getReadState() {
		return readFlag;
	}

	public void setStatus(int readFlag) {
		this.readFlag = readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * getDealStatus and getScoreStatus both return deleteFlag; setDealStatus and setDeleteFlag
	 * both write it.
	 */
	public int getDealStatus() {
		return deleteFlag;
	}

	public int getScoreStatus() {
		return deleteFlag;
	}

	public void setDealStatus(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

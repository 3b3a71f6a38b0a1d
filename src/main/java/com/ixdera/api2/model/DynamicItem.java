/*
 * Holds one friend activity entry. It records who acted (user id, mobile, nickname, head image),
 * the object acted on (type, id, name, icon, description), what they did, when, and a jump URL.
 * The getters rename the server fields for the feed, so a getter's name often differs from the
 * field it reads.
 */
package com.ixdera.api2.model;

/**
 * 好友动态
 */
public class DynamicItem {
	private int id;
	private int userId;
	private String mobile;
	private String nickName;
	private String headImg;
	private int objType;
	private int objId;
	/**
	 * objName is read back by getShopName.
	 */
	private String objName;
	/**
	 * objIcon is read by getPicUrl, while headImg, the friend's own picture, is read by
	 * getIconUrl.
	 */
	private String objIcon;
	/**
	 * objPresent is read back by getOrderNums and stays text.
	 */
	private String objPresent;
	private String actPresent;
	/**
	 * createTime is the raw time, and createTimeDiff is a ready-made relative time read by
	 * getTimeBefore. This class never computes one from the other.
	 */
	private String createTime;
	private String createTimeDiff;
	private String jumpUrl;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIconUrl() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	public int getTargetId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getShopName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}

	public String getPicUrl() {
		return objIcon;
	}

	public void setObjIcon(String objIcon) {
		this.objIcon = objIcon;
	}

	public String getOrderNums() {
		return objPresent;
	}

	public void setObjPresent(String objPresent) {
		this.objPresent = objPresent;
	}

	/** actPresent: what the friend did, shown as the status line. */
	public String getStatus() {
		return actPresent;
	}

	public void setActPresent(String actPresent) {
		this.actPresent = actPresent;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTimeBefore() {
		return createTimeDiff;
	}

	public void setCreateTimeDiff(String createTimeDiff) {
		this.createTimeDiff = createTimeDiff;
	}

	/**
	 * jumpUrl is returned unchanged and is null if it was never set.
	 */
	public String getUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
}

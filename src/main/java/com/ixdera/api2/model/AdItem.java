/*
 * Holds one advert: its id, title, image, target object id, open type, client redirect code and
 * URL. The getters return the fields unchanged.
 */
package com.ixdera.api2.model;

/**
 * 单条广告
 */
public class AdItem {
	private int id;
	private int clientRedirect;
	private String title;
	private String image;
	private int objId;
	/**
	 * openType and clientRedirect are int codes kept as set; this class does not decide how an
	 * advert opens.
	 */
	private int openType;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public int getClientRedirect() {
		return clientRedirect;
	}

	public void setClientRedirect(int clientRedirect) {
		this.clientRedirect = clientRedirect;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the image field under a URL-style name.
	 */
	public String getImageUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

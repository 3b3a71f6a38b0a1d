/*
 * Holds one address book entry: name, phone, sort key, photo id, contact id and pinyin. Each
 * getter returns its field as set, and getNumber returns phone.
 */
package com.ixdera.api2.model;

/**
 * 通讯录联系人
 */
public class Contact {
	private String name;
	private String phone;
	/**
	 * sortKey and pinyin are separate strings; neither is computed from name here.
	 */
	private String sortKey;
	/**
	 * photoId is a boxed Long, so it can hold null as well as a number.
	 */
	private Long photoId;
	private int contactId;
	private String pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}

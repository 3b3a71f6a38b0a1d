/*
 * Holds one pickup point's id, name, address and contact; getters drop the outlets prefix, so
 * getPhone reads outletsContact and getAddress reads outletsAddress.
 */
package com.ixdera.api2.model;

/**
 * 取货网点
 */
public class Outlet {

	private int id;
	private String outletsName;
	private String outletsAddress;
	private String outletsContact;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return outletsName;
	}

	public void setOutletsName(String outletsName) {
		this.outletsName = outletsName;
	}

	public String getAddress() {
		return outletsAddress;
	}

	public void setOutletsAddress(String outletsAddress) {
		this.outletsAddress = outletsAddress;
	}

	/**
	 * Returns the contact string as set; no phone format is checked.
	 */
	public String getPhone() {
		return outletsContact;
	}

	public void setOutletsContact(String outletsContact) {
		this.outletsContact = outletsContact;
	}
}

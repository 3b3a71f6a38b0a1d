/*
 * Carries the id and name of one condition; getId reads objId, while getName and getTitle both
 * return the same objName.
 */
package com.ixdera.api2.model;

/**
 * Open condition of a gift or flow product (a task to finish first).
 */
public class GiftCondition {

	private int objId;
	private String objName;

	public int getId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getName() {
		return objName;
	}

	public String getTitle() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}
}

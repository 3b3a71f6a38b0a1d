/*
 * Stores a number and a suffix as strings; the class offers setters only and no getters.
 */
package com.ixdera.api2.model;

/**
 * Number returned by a ticket request.
 */
public class Receipt {

	private String number;
	private String suffix;

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}

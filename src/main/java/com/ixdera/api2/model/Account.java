/*
 * Holds an account's number, password, status and description, plus the isPumping flag. getCode
 * returns isPumping, not status, and getDesc and getMessage both return desc.
 */
package com.ixdera.api2.model;

/**
 * 账号信息，也带回兑换、抽奖等操作的说明
 */
public class Account {
	private String number;
	private String password;
	private String desc;
	private int status;
	private int isPumping;

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setIsPumping(int isPumping) {
		this.isPumping = isPumping;
	}

	/** The draw's result (isPumping): 1 won. */
	public int getCode() {
		return isPumping;
	}

	/**
	 * Same text as getDesc.
	 */
	public String getMessage() {
		return desc;
	}
}

/*
 * Holds a user's profile: names, sex, age, birthday, constellation id, icon path, email, qq,
 * contact number, province, city, address and job type. Fields start at null or zero until their
 * setters run, and each getter returns its field unchanged.
 */
package com.ixdera.api2.entity;

/**
 * 用户基本资料
 */
public class UserBasicInfo {

	/**
	 * The ids are ints, so an unset id reads as zero rather than null, and zero cannot be told
	 * apart from a missing value.
	 */
	private int userId;
	private String nickName;
	private String realName;
	/**
	 * sex is an int code; this class assigns no meaning to its values.
	 */
	private int sex;
	private int age;
	/**
	 * birthday is free text with no format checked here, and age is a separate int that is never
	 * derived from it.
	 */
	private String birthday;
	/**
	 * constellId is only an id; this class holds no name for it.
	 */
	private int constellId;
	private String iconPath;
	private String email;
	/**
	 * qq is kept as text, so leading zeros and empty values are kept as they are.
	 */
	private String qq;
	private String contactNumber;
	private int provinceId;
	private int cityId;
	private String address;
	private int jobTypeId;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getConstellId() {
		return constellId;
	}

	public void setConstellId(int constellId) {
		this.constellId = constellId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getJobTypeId() {
		return jobTypeId;
	}

	public void setJobTypeId(int jobTypeId) {
		this.jobTypeId = jobTypeId;
	}
}

/*
 * Holds one app for lists and detail screens: listing data, download data, task status and sign-in
 * figures. Many getters are aliases for one field, so getId and getAppId, or getState and
 * getStatus, read the same value, and getKey with its three aliases derives a string from the id
 * on every call. The task status has a companion previousState field that is only stored and read
 * back here.
 */
package com.ixdera.data.entity;

import com.ixdera.util.HashUtil;

/**
 * 应用（列表项和详情）
 */
public class AppItem {
	private int id;
	private String appName;
	private String author;
	private int appSize;
	private String apkPath;
	private int downCount;
	private String iconPath;
	private String imgPath;
	private String pkgName;
	private String present;
	private String shortDesc;
	private String uploadTime;
	private String versionName;
	private int score;
	private int status;
	/**
	 * setStatus does not touch previousState; it changes only when setPreviousState or
	 * setPreviousStatus is called.
	 */
	private int previousState;
	private String processName;
	private int processTime;
	private int runTime;
	private int sourceFlag;
	private int authStatus;
	private int activeStatus;
	private int daysUntilSign;
	private int signDays;
	private int totalDays;
	private int reward;
	private int signedCount;

	public int getId() {
		return id;
	}

	public int getAppId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The download task id: HashUtil.hash of the app id, as the download and task broadcasts
	 * carry it.
	 */
	public String getKey() {
		// Recomputed on each call from the current id, so a later setId changes the key; with the
		// default id 0 it hashes the string "0".
		return HashUtil.hash(String.valueOf(id));
	}

	/**
	 * getAppKey, getDownloadKey and getApkName all delegate to getKey, so the same app yields one
	 * key under every name.
	 */
	public String getAppKey() {
		return getKey();
	}

	public String getDownloadKey() {
		return getKey();
	}

	public String getApkName() {
		return getKey();
	}

	public String getName() {
		return appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * getSize and getFileSize both return appSize as an int; no unit conversion happens here.
	 */
	public int getSize() {
		return appSize;
	}

	public int getFileSize() {
		return appSize;
	}

	public void setAppSize(int appSize) {
		this.appSize = appSize;
	}

	/**
	 * getDownloadUrl and getUrl both return apkPath.
	 */
	public String getDownloadUrl() {
		return apkPath;
	}

	public String getUrl() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getDownloadCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public String getIconUrl() {
		return iconPath;
	}

	public String getShareIcon() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/** imgPath: screenshot urls joined by ",". */
	public String getScreenshots() {
		return imgPath;
	}

	public String getPics() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getPackageName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	/**
	 * getDescription reads present; the short text is a separate field read through getShortMsg.
	 */
	public String getDescription() {
		return present;
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getShortMsg() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	/**
	 * getUpdateTime returns uploadTime as stored, with no date parsing.
	 */
	public String getUpdateTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getVersion() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The detail screen calls the status its state. */
	public int getState() {
		return status;
	}

	/**
	 * Writes status, the same field setStatus writes; there is no separate state field.
	 */
	public void setState(int state) {
		this.status = state;
	}

	public int getPreviousState() {
		return previousState;
	}

	public void setPreviousState(int previousState) {
		this.previousState = previousState;
	}

	/**
	 * Same effect as setPreviousState.
	 */
	public void setPreviousStatus(int previousStatus) {
		this.previousState = previousStatus;
	}

	/** processName: the name of the task step, shown before the score. */
	public String getOptName() {
		return processName;
	}

	/**
	 * Returns processName too, the same value as getOptName.
	 */
	public String getSignInTip() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/** processTime: how long the app must run for the task. */
	public int getTimes() {
		return processTime;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	/**
	 * runTime, totalDays, reward and signedCount can be set but have no getters here.
	 */
	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	/** sourceFlag 1: a government app. */
	public int getGovFlag() {
		return sourceFlag;
	}

	public void setSourceFlag(int sourceFlag) {
		this.sourceFlag = sourceFlag;
	}

	/**
	 * authStatus, activeStatus and daysUntilSign have getters but no setters, so they read 0
	 * unless the fields are written directly.
	 */
	public int getAuthStatus() {
		return authStatus;
	}

	public int getActiveStatus() {
		return activeStatus;
	}

	public int getDaysUntilSign() {
		return daysUntilSign;
	}

	public int getSignDays() {
		return signDays;
	}

	public void setSignDays(int signDays) {
		this.signDays = signDays;
	}

	public void setTotalDays(int totalDays) {
		this.totalDays = totalDays;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public void setSignedCount(int signedCount) {
		this.signedCount = signedCount;
	}
}

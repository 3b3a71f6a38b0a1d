/*
 * Describes a newer client release: version code and name, force flag, download path, release
 * notes and size text.
 */
package com.ixdera.api2.model;

/**
 * 客户端新版本信息
 */
public class AppVersion {
	/**
	 * versionCode is the numeric build number, kept separate from the display name held in
	 * versionName.
	 */
	private int versionCode;
	/**
	 * getForceUpgrade returns isForce as a raw int flag.
	 */
	private int isForce;
	private String downPath;
	private String versionName;
	private String versionText;
	/**
	 * The size arrives as ready-made text, so no unit conversion happens here.
	 */
	private String downSizeStr;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getForceUpgrade() {
		return isForce;
	}

	public void setIsForce(int isForce) {
		this.isForce = isForce;
	}

	public String getDownloadUrl() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getVersion() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateContent() {
		return versionText;
	}

	public void setVersionText(String versionText) {
		this.versionText = versionText;
	}

	public String getApkSize() {
		return downSizeStr;
	}

	public void setDownSizeStr(String downSizeStr) {
		this.downSizeStr = downSizeStr;
	}
}

/*
 * Pairs the app list page's advert block with its list of apps. Both are plain references that the
 * setters store and the getters return unchanged, null until set.
 */
package com.ixdera.api2.entity;

import com.ixdera.api2.model.AdInfo;
import com.ixdera.data.entity.AppItem;

import java.util.List;

/**
 * 应用列表页数据：广告和应用
 */
public class AppData {
	private AdInfo adInfo;
	private List<AppItem> appList;

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public List<AppItem> getAppList() {
		return appList;
	}

	public void setAppList(List<AppItem> appList) {
		this.appList = appList;
	}
}

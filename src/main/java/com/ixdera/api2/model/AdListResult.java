/*
 * Holds a page's top and bottom advert lists. Each getter returns its list as set, null until set,
 * and FoundResult extends this class with activity entries.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 页面顶部、底部的广告
 */
public class AdListResult {
	private List<AdItem> topAdList;
	private List<AdItem> bottomAdList;

	public List<AdItem> getTopAds() {
		return topAdList;
	}

	public void setTopAdList(List<AdItem> topAdList) {
		this.topAdList = topAdList;
	}

	public List<AdItem> getBottomAds() {
		return bottomAdList;
	}

	public void setBottomAdList(List<AdItem> bottomAdList) {
		this.bottomAdList = bottomAdList;
	}
}

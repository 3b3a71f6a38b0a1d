package com.ixdera.api2.model;

import java.util.List;

/**
 * Recommended goods with the top and bottom ads of the goods page.
 */
public class GoodsRecommendResult {

	private List<GoodsItem> goodsList;
	private List<AdItem> topAdList;
	private List<AdItem> bottomAdList;

	public List<GoodsItem> getActiveAds() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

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

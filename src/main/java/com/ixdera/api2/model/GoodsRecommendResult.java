/*
 * Adds a goods list to what AdListResult holds; getActiveAds, despite its name, returns that goods
 * list.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * Recommended goods with the top and bottom ads of the goods page.
 */
public class GoodsRecommendResult extends AdListResult {

	private List<GoodsItem> goodsList;

	public List<GoodsItem> getActiveAds() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}
}

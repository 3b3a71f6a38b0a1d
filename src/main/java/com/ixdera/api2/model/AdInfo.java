/*
 * Describes one advert slot: its config id, place type, token and the list of adverts in it.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 广告位信息及其广告列表
 */
public class AdInfo {
	private String confId;
	private int placeType;
	private String token;
	private List<AdItem> adList;

	public void setConfId(String confId) {
		this.confId = confId;
	}

	public void setPlaceType(int placeType) {
		this.placeType = placeType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<AdItem> getAdList() {
		return adList;
	}

	/**
	 * Same list as getAdList, returned as the same reference.
	 */
	public List<AdItem> getAds() {
		return adList;
	}

	public void setAdList(List<AdItem> adList) {
		this.adList = adList;
	}

	/**
	 * A second setter for the same list, so whichever of setAdList or setAdInfoList runs last
	 * replaces it.
	 */
	public void setAdInfoList(List<AdItem> adInfoList) {
		this.adList = adInfoList;
	}
}

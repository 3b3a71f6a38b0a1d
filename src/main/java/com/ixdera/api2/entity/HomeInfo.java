/*
 * Collects the home page sections: an advert block, the flow figures, a rate string, and the hot
 * activity and recommendation blocks, which both reuse AdInfo.
 */
package com.ixdera.api2.entity;

import com.ixdera.api2.model.AdInfo;

/**
 * 首页信息
 */
public class HomeInfo {

	/**
	 * Kept as the text it was set to; no numeric parsing happens here.
	 */
	private String rate;
	private AdInfo adInfo;
	/**
	 * Null until setFlowInfo runs, so callers check it before reading any amounts.
	 */
	private FlowInfo flowInfo;
	private AdInfo templateInfo;
	private AdInfo recommendInfo;

	public void setRate(String rate) {
		this.rate = rate;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public FlowInfo getFlowInfo() {
		return flowInfo;
	}

	public void setFlowInfo(FlowInfo flowInfo) {
		this.flowInfo = flowInfo;
	}

	/** 热门活动 */
	public AdInfo getTemplateInfo() {
		return templateInfo;
	}

	public void setTemplateInfo(AdInfo templateInfo) {
		this.templateInfo = templateInfo;
	}

	/** 精彩推荐 */
	public AdInfo getRecommendInfo() {
		return recommendInfo;
	}

	public void setRecommendInfo(AdInfo recommendInfo) {
		this.recommendInfo = recommendInfo;
	}
}

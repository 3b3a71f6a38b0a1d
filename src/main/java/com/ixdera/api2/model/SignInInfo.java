/*
 * Holds the sign-in screen's data: streak and count figures, a score and a total earned, today's
 * sign status, the rule text, a found-app block with title, text, button text and jump type, a
 * recommended app list and an ad. Several fields take two setters with the same effect, so callers
 * may use either name.
 */
package com.ixdera.api2.model;

import java.util.List;

/**
 * 签到信息
 */
public class SignInInfo {

	private int continuousTimes;
	private int timesPerMonth;
	private int times;
	private int score;
	private int totalScore;
	private int signIndex; // 1 once signed in today
	private String signInDays;
	private String signInRule;
	private String foundAppTitle;
	private String foundAppDesc;
	private String foundAppBtnText;
	private int foundAppType;
	private String recommendTitle;
	private List<RecommendItem> recommendList;
	private AdInfo adInfo;

	/**
	 * setContinuousDays and setContinuousTimes both write continuousTimes.
	 */
	public int getContinuousDays() {
		return continuousTimes;
	}

	public void setContinuousDays(int continuousTimes) {
		this.continuousTimes = continuousTimes;
	}

	public void setContinuousTimes(int continuousTimes) {
		this.continuousTimes = continuousTimes;
	}

	/**
	 * timesPerMonth and signInDays can be set but have no getter.
	 */
	public void setTimesPerMonth(int timesPerMonth) {
		this.timesPerMonth = timesPerMonth;
	}

	/**
	 * setSignCount and setTimes both write times.
	 */
	public int getSignCount() {
		return times;
	}

	public void setSignCount(int times) {
		this.times = times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	/**
	 * getSignScore reads score, while getEarnedScore reads totalScore, a separate field;
	 * setEarnedScore and setTotalScore both write the latter.
	 */
	public int getSignScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getEarnedScore() {
		return totalScore;
	}

	public void setEarnedScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	/**
	 * setSignStatus and setSignIndex both write signIndex; it reads 0 by default, so a fresh
	 * object looks not signed in.
	 */
	public int getSignStatus() {
		return signIndex;
	}

	public void setSignStatus(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSignIndex(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSignInDays(String signInDays) {
		this.signInDays = signInDays;
	}

	public String getRule() {
		return signInRule;
	}

	public void setSignInRule(String signInRule) {
		this.signInRule = signInRule;
	}

	public String getFoundTitle() {
		return foundAppTitle;
	}

	public void setFoundAppTitle(String foundAppTitle) {
		this.foundAppTitle = foundAppTitle;
	}

	public String getFoundDesc() {
		return foundAppDesc;
	}

	public void setFoundAppDesc(String foundAppDesc) {
		this.foundAppDesc = foundAppDesc;
	}

	public String getFoundButtonText() {
		return foundAppBtnText;
	}

	public void setFoundAppBtnText(String foundAppBtnText) {
		this.foundAppBtnText = foundAppBtnText;
	}

	/**
	 * The jump type is foundAppType.
	 */
	public int getJumpType() {
		return foundAppType;
	}

	public void setFoundAppType(int foundAppType) {
		this.foundAppType = foundAppType;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}

	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}

	/**
	 * Returns the list as set, null when never set.
	 */
	public List<RecommendItem> getRecommendApps() {
		return recommendList;
	}

	public void setRecommendList(List<RecommendItem> recommendList) {
		this.recommendList = recommendList;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}
}

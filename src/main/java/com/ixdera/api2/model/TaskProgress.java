/*
 * Holds profile task progress: a reward flag, a percentage and a map of item states.
 */
package com.ixdera.api2.model;

import java.util.Map;

/**
 * 资料完善任务进度
 */
public class TaskProgress {

	private int isAddScore; // 0 while the reward is not taken
	private int progress;
	private Map<String, Integer> progressMap; // state of each item, keyed by the server's field name

	public int getRewardStatus() {
		return isAddScore;
	}

	public void setIsAddScore(int isAddScore) {
		this.isAddScore = isAddScore;
	}

	public int getPercent() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Returns the map as set; a get for a missing key yields null, and unboxing that to int throws
	 * NullPointerException.
	 */
	public Map<String, Integer> getItemStates() {
		return progressMap;
	}

	public void setProgressMap(Map<String, Integer> progressMap) {
		this.progressMap = progressMap;
	}
}

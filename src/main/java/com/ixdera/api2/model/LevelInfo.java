/*
 * Holds a current and a next score from setters; only the current one is read back, through
 * getScore.
 */
package com.ixdera.api2.model;

/**
 * 签到结果
 */
public class LevelInfo {

	private int currScore;
	private int nextScore;

	public int getScore() {
		return currScore;
	}

	public void setCurrScore(int currScore) {
		this.currScore = currScore;
	}

	public void setNextScore(int nextScore) {
		this.nextScore = nextScore;
	}
}

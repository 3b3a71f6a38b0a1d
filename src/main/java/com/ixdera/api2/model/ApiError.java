/*
 * Holds the outcome of an app activation or sign-in: process name and time, run time, score
 * earned, status, source list index and sign-in day counts. getStatus and getCode read the same
 * field.
 */
package com.ixdera.api2.model;

/**
 * 应用激活、签到的结果（进程运行信息）
 */
public class ApiError {
	private String processName;
	/**
	 * processTime and runTime are separate ints; neither is derived from the other here.
	 */
	private int processTime;
	private int score;
	private int status;
	private int runTime;
	private int from;
	/**
	 * signDays, totalDays, reward and signedCount have getters but no setters in this class, so
	 * code here leaves them at zero.
	 */
	private int signDays;
	private int totalDays;
	private int reward;
	private int signedCount;

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessTime(int processTime) {
		this.processTime = processTime;
	}

	public int getProcessTime() {
		return processTime;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	/** Same value as getStatus(). */
	public int getCode() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	public int getRunTime() {
		return runTime;
	}

	/** from: the index of the list that started the task. */
	public int getSourceIndex() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getSignDays() {
		return signDays;
	}

	public int getTotalDays() {
		return totalDays;
	}

	public int getReward() {
		return reward;
	}

	public int getSignedCount() {
		return signedCount;
	}
}

/*
 * Holds how many friends were invited and a score; getFriendCount reads inviteFriendNum, getScore
 * reads score.
 */
package com.ixdera.api2.model;

/**
 * 邀请信息
 */
public class InviteInfo {

	private int inviteFriendNum;
	private int score;

	public int getFriendCount() {
		return inviteFriendNum;
	}

	public void setInviteFriendNum(int inviteFriendNum) {
		this.inviteFriendNum = inviteFriendNum;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

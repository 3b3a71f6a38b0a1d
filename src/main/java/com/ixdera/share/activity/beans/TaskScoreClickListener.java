/*
 * On click, asks the task screen to send a task progress request that claims the reward for
 * finishing all new-user tasks.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

/**
 * The reward button of the new-user tasks, set only when all tasks are done and the reward is not
 * yet taken.
 */
class TaskScoreClickListener implements View.OnClickListener {

	final TaskActivity activity;

	TaskScoreClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// processType 1 claims the reward; request code 1 routes the reply to the claim branch.
		activity.loadTaskProgress(1, 1);
	}
}

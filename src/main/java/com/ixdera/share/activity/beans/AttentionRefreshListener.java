/*
 * On pull-to-refresh, sets the header's last-updated label to the current date and time, then
 * advances AttentionActivity's page counter and reloads its follow list with argument 0.
 */
package com.ixdera.share.activity.beans;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final AttentionActivity activity;

	AttentionRefreshListener(AttentionActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Formats the current moment as an abbreviated date plus clock time in the device locale.
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		++activity.pageNo;
		activity.loadFollowList(0);
	}
}

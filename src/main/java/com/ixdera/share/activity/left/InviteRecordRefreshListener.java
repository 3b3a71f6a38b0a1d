/*
 * Handles a pull-to-refresh on the invite record list by stamping the header with the current
 * abbreviated date and time, moving pageIndex on by one and calling loadData(0).
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InviteRecordRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final InviteRecordActivity activity;
	InviteRecordRefreshListener(InviteRecordActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// This runs before loadData(0), so that load sees the advanced page index.
		activity.pageIndex++;
		activity.loadData(0);
	}

	
}

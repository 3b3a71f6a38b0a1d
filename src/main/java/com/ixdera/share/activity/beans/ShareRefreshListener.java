/*
 * On pull-to-refresh, sets the header's last-updated label to the current date and time, then
 * advances ShareActivity's page counter and reloads its share list with argument 0.
 */
package com.ixdera.share.activity.beans;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShareRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final ShareActivity activity;

	ShareRefreshListener(ShareActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Incremented before loadShareList runs, so any read of pageNo inside that call sees the
		// new page.
		++activity.pageNo;
		activity.loadShareList(0);
	}
}

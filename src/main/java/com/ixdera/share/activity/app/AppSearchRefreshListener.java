/*
 * Handles a pull-up on AppSearchListActivity's list. It stamps the last-updated label with the
 * current date and time, raises the activity's pageNo, and only then calls loadPage(0), so the
 * request asks for the next page.
 */
package com.ixdera.share.activity.app;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppSearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final AppSearchListActivity activity;

	AppSearchRefreshListener(AppSearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.pageNo = activity.pageNo + 1;
		activity.loadPage(0);
	}
}

/*
 * Connects the pull-to-refresh view to HomeActivityTwo.requestHome, using the activity's isLoading
 * flag to skip pulls made while a request is running.
 */
package com.ixdera.share.activity.index;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down on the home page: loads the home data again. While a load runs no second one is sent;
 * its reply ends the refresh.
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final HomeActivityTwo activity;

	PullRefreshListener(HomeActivityTwo activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (!activity.isLoading) {
			activity.requestHome();
		}
	}
}

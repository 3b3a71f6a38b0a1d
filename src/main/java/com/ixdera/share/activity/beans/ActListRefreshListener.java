/*
 * On a pull-to-refresh gesture, advances ActListActivity's page counter and asks it to load
 * activatable items.
 */
package com.ixdera.share.activity.beans;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ActListRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final ActListActivity activity;

	ActListRefreshListener(ActListActivity activity) {
		this.activity = activity;
	}

	// 刷新
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Incremented before loadActivatableList is called, so any read of pageNo during that call
		// sees the new page.
		++activity.pageNo;
		activity.loadActivatableList();
	}
}

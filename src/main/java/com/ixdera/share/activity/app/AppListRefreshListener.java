/*
 * Handles a pull-up on AppListFragment's list. It writes the current date and time into the
 * last-updated label, raises the fragment's pageNo, and then calls refreshList. The order matters
 * because the request reads pageNo, and the fragment lowers it again if a later page fails.
 */
package com.ixdera.share.activity.app;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppListRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final AppListFragment fragment;

	AppListRefreshListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.pageNo = fragment.pageNo + 1;
		fragment.refreshList();
	}
}

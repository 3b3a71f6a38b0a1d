/*
 * Reacts to a pull on the score records list. It sets the header label to the current abbreviated
 * date and time through the activity's stored context, then increments pageIndex and calls
 * loadData(0), in that order.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ScoreRecordsRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final ScoreRecordsActivity activity;

	ScoreRecordsRefreshListener(ScoreRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		String label = DateUtils.formatDateTime(activity.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		activity.pageIndex += 1;
		activity.loadData(0);
	}
}

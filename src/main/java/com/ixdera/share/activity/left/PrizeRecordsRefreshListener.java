/*
 * Pull-to-refresh handler for the prize records list. The header's last-updated label gets the
 * current abbreviated date and time, and pageIndex is raised by one before loadData(0) is called,
 * so the activity holds the new page index when loading starts.
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizeRecordsRefreshListener  implements PullToRefreshBase.OnRefreshListener {

	final PrizeRecordsActivity activity;

	PrizeRecordsRefreshListener(PrizeRecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.pageIndex += 1;
		activity.loadData(0);
	}
}

/*
 * Handles a pull-to-refresh on the common problem list by stamping the header with an abbreviated
 * date and time, moving the activity's pageIndex on by one and reloading the questions through
 * loadFaqs(0).
 */
package com.ixdera.share.activity.left;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommonProblemRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CommonProblemActivity activity;

    CommonProblemRefreshListener(CommonProblemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(activity.getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // This is incremented before loadFaqs(0) runs, so any read of pageIndex during that call
        // already sees the next value.
        activity.pageIndex++;
        activity.loadFaqs(0);
    }


}

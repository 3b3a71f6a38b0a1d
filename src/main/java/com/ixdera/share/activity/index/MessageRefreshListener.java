/*
 * Handles pulls from the end of the message list by stamping the last-updated label with the
 * current date and time, advancing the activity's page number, and requesting that page, which
 * onSuccess appends.
 */
package com.ixdera.share.activity.index;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
    final MessageListActivity activity;

    MessageRefreshListener(MessageListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Shows the current time as the last-updated label.
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Advanced before loadMessages because the request reads pageNo; e.g. after page 1, a pull
        // asks for page 2.
        activity.pageNo = 1 + activity.pageNo;
        // Passes 0 as the tip id, where the other callers pass R.string.load_default.
        activity.loadMessages(0);
    }
}

/*
 * Pull-to-refresh handler for the friend circle list. It stamps the pull header with the current
 * date and time, then moves the activity to its next page and asks it to load friends.
 */
package com.ixdera.share.activity.friend;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendCircleRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final FriendCircleActivity activity;

    FriendCircleRefreshListener(FriendCircleActivity friendCircleActivity) {
        this.activity = friendCircleActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        final String label = DateUtils.formatDateTime(activity.context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The page number is raised before loading, so loadFriends works on the next page rather
        // than the current one.
        activity.pageNo++;
        activity.loadFriends();
    }
}

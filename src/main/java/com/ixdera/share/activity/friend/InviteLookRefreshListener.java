/*
 * Two-way pull listener for the invite list where only pulling up does anything: it raises the
 * activity's page number and loads that page, while pulling down is ignored.
 */
package com.ixdera.share.activity.friend;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class InviteLookRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final InviteLookActivity activity;

    InviteLookRefreshListener(InviteLookActivity inviteLookActivity) {
        this.activity = inviteLookActivity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.pageNo++;
        activity.loadInvitedPage(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }
}

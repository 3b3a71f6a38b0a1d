/*
 * Handles the end pull on FriendDynamicFragment's list: it stamps the loading layout with the
 * current date and time, increments the fragment's pageNo and requests that page with message id
 * 0.
 */
package com.ixdera.share.activity.goods;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 好友动态上拉加载下一页
 */
class FriendDynamicRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final FriendDynamicFragment fragment;
    FriendDynamicRefreshListener(FriendDynamicFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.getActivity(),
            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_SHOW_DATE
                    | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Incremented before the request, so requestPage sends the next page number.
        fragment.pageNo++;

        fragment.requestPage(0);
    }

}

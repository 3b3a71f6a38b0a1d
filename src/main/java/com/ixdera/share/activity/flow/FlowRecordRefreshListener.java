/*
 * Handles a pull from the end of the record list: it stamps the current date and time as the
 * last-updated label, then advances the fragment's page number and requests that page.
 */
package com.ixdera.share.activity.flow;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FlowRecordRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final FlowRecordFragment fragment;

    FlowRecordRefreshListener(FlowRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext() , System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // pageNo is raised first because requestRecords sends the current pageNo; 0 is passed in
        // place of a loading message resource.
        fragment.pageNo ++;
        fragment.requestRecords(0);
    }
}

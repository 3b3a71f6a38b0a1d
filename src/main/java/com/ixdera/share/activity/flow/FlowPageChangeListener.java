/*
 * Reacts to the order activity's pager settling on a page. Page 1 holds the record fragment, which
 * is asked to load records for the activity's current flowId. For every page, the activity then
 * updates its tab and page.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

/**
 * Flow ViewPager的Change 事件
 *
 */
class FlowPageChangeListener implements ViewPager.OnPageChangeListener {

    final FlowOrderActivity activity;

    FlowPageChangeListener(FlowOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            FlowRecordFragment fragment = (FlowRecordFragment) activity.fragments.get(position);
            fragment.loadRecords(activity.flowId);
        }
        activity.updateTab(position);
        activity.updatePage(position);
    }
  }

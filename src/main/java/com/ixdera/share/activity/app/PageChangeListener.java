/*
 * Reacts to a page selection in the activity's ViewPager. It loads that page's fragment data and
 * moves the tab cursor and the tab selection to the same index. Scroll events are ignored.
 */
package com.ixdera.share.activity.app;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AppActivity activity;

    PageChangeListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every entry in activity.pages must be an AppListFragment, or this cast fails. loadData
        // runs on every selection, including a return to a page already shown.
        AppListFragment fragment = (AppListFragment) activity.pages.get(position);
        fragment.loadData();
        activity.moveCursor(position);
        activity.selectTab(position);
    }
}

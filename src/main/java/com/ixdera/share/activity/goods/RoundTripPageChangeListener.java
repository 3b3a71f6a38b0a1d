/*
 * Keeps RoundTripActivity's tabs in step with its ViewPager. On each page selection it lets the
 * discovery or friend-dynamic fragment load its data, then moves the cursor and selects the tab.
 */
package com.ixdera.share.activity.goods;

import android.support.v4.view.ViewPager;

class RoundTripPageChangeListener implements ViewPager.OnPageChangeListener {
    final RoundTripActivity activity;

    RoundTripPageChangeListener(RoundTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pos) {
        // The casts assume pages holds a DiscoveryFragment at 0 and a FriendDynamicFragment at 1;
        // any other position only moves the cursor and tab.
        if (pos == 0) {
            ((DiscoveryFragment) activity.pages.get(0)).loadData();
        } else if (pos == 1) {
            FriendDynamicFragment fragment = (FriendDynamicFragment) activity.pages
                    .get(1);
            fragment.loadData();
        }
        activity.moveCursor(pos);

        activity.selectTab(pos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

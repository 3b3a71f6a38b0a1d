/*
 * Keeps the gift screen's cursor and tab styles in step with the pager, and tells the record page
 * to load its records each time page 1 is selected.
 */
package com.ixdera.share.activity.gift;

import android.support.v4.view.ViewPager;

import com.ixdera.share.activity.flow.FlowRecordFragment;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final GiftDrawActivity activity;

	PageChangeListener(GiftDrawActivity activity) {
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
		// The record list is loaded the first time its page is shown
		if (position == 1) {
			((FlowRecordFragment) activity.fragments.get(position))
					.loadRecords(activity.giftId);
		}
		activity.moveCursor(position);
		activity.selectTab(position);
	}
}

package com.ixdera.share.activity.gift;

import android.support.v4.view.ViewPager;

import com.ixdera.share.activity.flow.FlowRecordFragment;

/**
 * Keeps the tab cursor and tab text styles in step with the pager's selected page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final GiftDrawActivity activity;

	PageChangeListener(GiftDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The record list is loaded the first time its page is shown
		if (arg0 == 1) {
			((FlowRecordFragment) activity.fragments.get(arg0))
					.loadRecords(activity.giftId);
		}
		// moveCursor reads the previous index before storing the new one.
		activity.moveCursor(arg0);
		activity.selectTab(arg0);
	}
}

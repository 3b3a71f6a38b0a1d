/*
 * Forwards page selections from a ViewPager to PicActivity so it can refresh its page tips, and
 * ignores scroll events.
 */
package com.ixdera.share.activity.common;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final PicActivity activity;
	private final String[] titles;

	PageChangeListener(PicActivity activity, String[] titles) {
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the length of titles is used here, passed with the selected index as the total page
		// count.
		activity.showPageTips(position, titles.length);
	}
}

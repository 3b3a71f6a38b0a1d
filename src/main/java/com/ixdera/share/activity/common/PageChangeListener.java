package com.ixdera.share.activity.common;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.e {
	final PicActivity activity;
	private final String[] titles;

	PageChangeListener(PicActivity activity, String[] titles) {
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	public void b(int state) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void a(int position) {
		activity.showPageTips(position, titles.length);
	}
}

/*
 * Keeps FlowActivity's tab strip in step with its pager: each page selection marks the tab and
 * loads that page's flow list.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

class FlowActivityPageListener implements ViewPager.OnPageChangeListener {
	
	final FlowActivity activity;
	
	FlowActivityPageListener( FlowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
		activity.onTabChanged(position);
		// The cast assumes every page in activity.fragments is a FlowListFragment.
		FlowListFragment fragment = (FlowListFragment) activity.fragments.get(position);
		fragment.loadFlows();
	}

}

package com.ixdera.share.activity.flow;

import android.support.v4.view.ViewPager;

/**
 * Keeps FlowChangeActivity's tabs in step with the pager.
 */
class FlowChangePageListener implements ViewPager.OnPageChangeListener {
	
	final FlowChangeActivity activity;
	
	FlowChangePageListener( FlowChangeActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		
		// Only page 1 is a FlowRecordFragment. Its records load for the activity's current flowId
		// before the tab switches.
		if ( 1 == position) {
			FlowRecordFragment fragment =(FlowRecordFragment) activity.fragments.get( position );
			fragment.loadRecords(activity.flowId);
		}
		
		activity.selectTab(position);
		activity.onTabChanged(position);
	}

}

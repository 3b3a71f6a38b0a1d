/*
 * Builds the flow package screen: three tabs over a pager, each page a FlowListFragment for one
 * category. Tab clicks are handled by the parent class and page swipes by
 * FlowActivityPageListener. Two intent extras, read at creation, decide whether leaving opens the
 * main tab screen first.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdera.share.activity.common.FragmentListAdapter;
import com.unicom.vobao.R;

/**
 * 找流量: three pager tabs of flow packages (订购, 兑换, 优惠), one FlowListFragment per category.
 */
public class FlowActivity extends FlowTabActivity {
	// Opened from the flow notification: back goes to the main tabs.
	private boolean isFlow;
	/**
	 * Copied from the "redirectFlag" extra at creation. A value of 2 makes goBack open the main
	 * tab screen before closing.
	 */
	private int redirectFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] tabIds = { R.id.flow_add_oil_station_id, R.id.flow_exchange_id, R.id.flow_discount_id };
		initTabs(R.layout.flow_fragment_layout, tabIds);
		Intent intent = getIntent();
		isFlow = intent.getBooleanExtra("isFlow", false);
		redirectFlag = intent.getIntExtra("redirectFlag", 0);
		((TextView) findViewById(R.id.the_title_bar_text_id)).setText("找流量");
		// Tab i lists category i + 1; category 2 is the exchange list. FlowActivityPageListener
		// expects a FlowListFragment at every page index.
		for (int i = 0; i < tabIds.length; i++) {
			fragments.add(FlowListFragment.newInstance(i, i + 1));
		}
		// Every page is kept alive with its view.
		pager.setOffscreenPageLimit(tabIds.length - 1);
		// The adapter is given this same list, so all pages must be added before this line.
		pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
		pager.setOnPageChangeListener(new FlowActivityPageListener(this));
		pager.setCurrentItem(0);
		selectTab(0);
	}

	@Override
	void goBack() {
		// Started from the notification or without a login, there is no screen below this one.
		if (isFlow || redirectFlag == 2) {
			startActivity(new Intent("activity.vobao.tab"));
		}
		finish();
	}
}

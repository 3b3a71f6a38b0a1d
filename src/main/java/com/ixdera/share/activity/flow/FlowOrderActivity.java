/*
 * Order variant of the product screen, with record type 1 and redirect type 7. It supplies the
 * package info fragment, its reload and a page listener.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.unicom.vobao.R;

/**
 * 流量订购: the package info (FlowInfoFragment) and its order records.
 */
public class FlowOrderActivity extends FlowProductActivity {

	public FlowOrderActivity() {
		super(R.layout.order_flow_info_layout, "流量订购", 1, 7);
	}

	@Override
	Fragment newDetail(int flowId, int msgId) {
		return FlowInfoFragment.newInstance(0, flowId, msgId, this);
	}

	@Override
	void reloadDetail(int flowId, int msgId) {
		((FlowInfoFragment) fragments.get(0)).updateFlow(flowId, msgId);
	}

	@Override
	ViewPager.OnPageChangeListener newPageListener() {
		return new FlowPageChangeListener(this);
	}

	/**
	 * These two methods expose the parent's tab styling (updateTab) and cursor slide (updatePage)
	 * to this screen's page listener.
	 */
	void updateTab(int index) {
		selectTab(index);
	}

	void updatePage(int index) {
		onTabChanged(index);
	}
}

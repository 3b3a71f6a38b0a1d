/*
 * Exchange variant of the product screen. It passes its layout, title, record type 2 and redirect
 * type 8 to the parent, and supplies the exchange detail fragment, the reload of that fragment and
 * its page listener.
 */
package com.ixdera.share.activity.flow;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.unicom.vobao.R;

/**
 * 流量兑换: the exchange detail (FlowChangeFragment) and its exchange records.
 */
public class FlowChangeActivity extends FlowProductActivity {

	public FlowChangeActivity() {
		super(R.layout.flow_exchange_detail_layout, "流量兑换", 2, 8);
	}

	@Override
	Fragment newDetail(int flowId, int msgId) {
		return FlowChangeFragment.newInstance(0, flowId, msgId, this);
	}

	@Override
	void reloadDetail(int flowId, int msgId) {
		((FlowChangeFragment) fragments.get(0)).reload(flowId, msgId);
	}

	@Override
	ViewPager.OnPageChangeListener newPageListener() {
		return new FlowChangePageListener(this);
	}
}

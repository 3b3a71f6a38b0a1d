/*
 * When a recommended flow is clicked on the exchange page, this switches the fragment to that flow
 * and refreshes it.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

/**
 * 兑换页推荐流量点击事件
 */
class RecommendItemClickListener implements View.OnClickListener {

	final FlowChangeFragment fragment;

	/**
	 * The recommended flow this row stands for, fixed when the row is built.
	 */
	private final int flowId;

	RecommendItemClickListener(FlowChangeFragment fragment, int flowId) {
		this.fragment = fragment;
		this.flowId = flowId;
	}

	@Override
	public void onClick(View v) {
		// The host is told first, then this fragment fetches the chosen flow's detail. msgId keeps
		// its previous value.
		FlowChangeFragment.listener.onSelected(flowId);
		fragment.flowId = flowId;
		fragment.productDetail = null;
		fragment.refresh();
	}
}

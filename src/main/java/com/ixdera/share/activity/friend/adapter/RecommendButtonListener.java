/*
 * Forwards button clicks in the recommend list to the adapter's itemCallback. One instance can
 * serve every row, because the row position travels in the view id.
 */
package com.ixdera.share.activity.friend.adapter;

import android.view.View;

class RecommendButtonListener implements View.OnClickListener {

	final RecommendAdapter adapter;

	RecommendButtonListener(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The view id is the row position set in RecommendAdapter.getView. The owner's callback gets it.
	 */
	@Override
	public void onClick(View v) {
		adapter.itemCallback.onItemClick(v.getId());
	}
}

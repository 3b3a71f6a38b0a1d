/*
 * Hands the click to GuideActivity.openTabActivity; it keeps no state other than that activity.
 */
package com.ixdera.share.activity.index;

import android.view.View;

/**
 * Click on the last guide page's image: leaves the guide for the tab screen.
 */
class EnterClickListener implements View.OnClickListener {
	final GuideActivity activity;

	EnterClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openTabActivity();
	}
}

package com.ixdera.share.activity.beans;

import android.view.View;

/**
 * The title bar's back button of the share list; not set when the list is shown as a tab.
 */
class ShareBackClickListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareBackClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Closes the FailActivity passed in at construction on any click of its view.
 */
package com.ixdera.share.activity.common;

import android.view.View;

class FailBackListener implements View.OnClickListener {
	final FailActivity activity;

	FailBackListener(FailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

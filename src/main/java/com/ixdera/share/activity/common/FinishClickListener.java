/*
 * Click handler that closes the SuccessActivity it belongs to.
 */
package com.ixdera.share.activity.common;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final SuccessActivity activity;

	FinishClickListener(SuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

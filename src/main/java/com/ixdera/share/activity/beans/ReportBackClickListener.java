package com.ixdera.share.activity.beans;

import android.view.View;

/**
 * The title bar's back button on the sign-in screen.
 */
class ReportBackClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportBackClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

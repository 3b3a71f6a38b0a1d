/*
 * Finishes the Activity passed in at construction on any click. It keeps no other state, so one
 * instance works for any screen it is set on.
 */
package com.ixdera.share.activity.beans;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button on the sign-in screen and the share list: it closes the screen.
 */
class ReportBackClickListener implements View.OnClickListener {

	final Activity activity;

	ReportBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

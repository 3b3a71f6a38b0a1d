/*
 * Opens the app screen when ReportActivity's report has jump type 1 or 2; any other jump type
 * ignores the click.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportAppClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportAppClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		// Both cases build the same action, so jump types 1 and 2 currently behave alike.
		switch (activity.report.getJumpType()) {
		case 1:
			it = new Intent("activity.vobao.appactivity");
			break;
		case 2:
			it = new Intent("activity.vobao.appactivity");
			break;
		default:
			break;
		}
		if (it != null)
			activity.startActivity(it);
	}
}

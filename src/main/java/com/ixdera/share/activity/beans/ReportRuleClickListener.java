/*
 * Opens the rule screen and passes the rule text of ReportActivity's current report under the
 * "rule" extra.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

class ReportRuleClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportRuleClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = new Intent("activity.vobao.reportruleactivity");
		// Read at click time, so it reflects whatever report the activity holds then.
		it.putExtra("rule", activity.report.getRule());
		activity.startActivity(it);
	}
}

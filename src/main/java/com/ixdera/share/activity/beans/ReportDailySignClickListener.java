/*
 * Logs a daily-sign click event, then sends a "DailySignPost" request through a LevelHandler. The
 * handler is built from the activity's context, the number 1 and the activity itself, with the
 * in_dialy string resource as the request's text.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.analytics.agent.EventAgent;
import com.ixdera.api2.LevelHandler;
import com.unicom.vobao.R;

class ReportDailySignClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportDailySignClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventAgent.onEvent(activity.context, "dayreg_btn_click_count");
		new LevelHandler(activity.context, 1, activity).request(
				"DailySignPost", R.string.in_dialy, null);
	}
}

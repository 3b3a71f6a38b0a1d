/*
 * Logs the same daily-sign click event as the sign button, then only shows a toast saying today's
 * sign-in is done and to come back tomorrow; no request is sent.
 */
package com.ixdera.share.activity.beans;

import android.view.View;

import com.analytics.agent.EventAgent;
import com.ixdera.util.ToastUtils;

class ReportSignClickListener implements View.OnClickListener {

	final ReportActivity activity;

	ReportSignClickListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventAgent.onEvent(activity.context, "dayreg_btn_click_count");
		ToastUtils.showShortToast(activity.context, "今日已签，明天再来吧!");
	}
}

/*
 * Bound to one recommended item, this opens the app detail screen by app id for type 1 or
 * FlowOrderActivity by id for type 2. Other types ignore the click.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.RecommendItem;
import com.ixdera.share.activity.flow.FlowOrderActivity;

class ReportItemClickListener implements View.OnClickListener {

	final ReportActivity activity;
	/**
	 * Fixed at construction, so each row needs its own listener instance.
	 */
	private final RecommendItem item;

	ReportItemClickListener(ReportActivity activity, RecommendItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		Intent it = null;
		// 应用
		if (item.getType() == 1) {
			it = new Intent("activity.vobao.appdetailactivity");
			it.putExtra("appId", item.getId());
		}
		// 流量
		else if (item.getType() == 2) {
			// Type 2 targets the class explicitly, while type 1 resolves an action string.
			it = new Intent(activity.context, FlowOrderActivity.class);
			it.putExtra("id", item.getId());
		}
		if (it != null)
			activity.startActivity(it);
	}
}

/*
 * Maps a tapped BeansActivity task row to a screen. Link type 1 picks an activity action from the
 * task type, and any other link type opens the web view screen with the task's URL. Task type 9999
 * is started for a result with request code 100, and every other task starts plainly.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api.model.BeansTask;

class BeansItemClickListener implements AdapterView.OnItemClickListener {

	final BeansActivity activity;

	BeansItemClickListener(BeansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		Intent intent = null;

		// Position indexes beanList directly, with no minus-one shift as in the other list
		// listeners.
		BeansTask task = (BeansTask) activity.beanList.get(position);
		if (task.getLinkType() == 1) {
			// A task type not listed here, such as 8, leaves intent null, so the tap does nothing.
			switch (task.getTaskType()) {
			case 1:
				intent = new Intent("activity.vobao.reportactivity");
				break;
			case 2:
				intent = new Intent("activity.vobao.flowactivity");
				break;
			case 3:
				intent = new Intent("activity.vobao.shareactivity");
				break;
			case 4:
				intent = new Intent("activity.vobao.attentionactivity");
				break;
			case 5:
				intent = new Intent("activity.vobao.actlistactivity");
				break;
			case 6:
				intent = new Intent("activity.vobao.friendscircleactivity");
				break;
			case 7:
				intent = new Intent("activity.vobao.friendinviteactivity");
				break;
			case 9999:
				intent = new Intent("activity.vobao.taskactivity");
				break;
			}
		} else {
			// 打开网页
			intent = new Intent("activity.vobao.buyviewactivity");
			intent.putExtra("url", task.getUrl());
		}
		if (intent != null) {
			// This checks the task type even for the web branch, so a non-link-type-1 task of type
			// 9999 also starts for a result.
			if (task.getTaskType() == 9999)
				activity.startActivityForResult(
						intent, 100);
			else
				activity.startActivity(intent);
		}
	}
}

/*
 * Any tap on a TaskActivity row opens the person-info screen; position and id are ignored, so
 * every row leads to the same place.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

	final TaskActivity activity;

	TaskItemClickListener(TaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		Intent intent = null;
		intent = new Intent("activity.vobao.personInfoActivity");
		activity.startActivity(intent);
	}
}

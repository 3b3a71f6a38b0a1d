/*
 * Click handler for a downloading row in AppSearchListActivity. A click removes the download task
 * for the stored name from the DownloadManager obtained through the activity's context and changes
 * the button to a stopping label.
 */
package com.ixdera.share.activity.app;

import android.view.View;
import android.widget.Button;

import com.ixdera.download.DownloadManager;

class AppSearchStopClickListener implements View.OnClickListener {
	final AppSearchListActivity activity;
	private final String appName;
	private final Button button;

	AppSearchStopClickListener(AppSearchListActivity activity, String appName, Button button) {
		this.activity = activity;
		this.appName = appName;
		this.button = button;
	}

	@Override
	public void onClick(View arg0) {
		DownloadManager.getInstance(activity.context).removeTask(appName, true, false);
		button.setText("停止中");
	}
}

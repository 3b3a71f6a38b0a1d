/*
 * Click handler that AppListFragment.showProgress attaches to a row's button during a download. A
 * click removes the download task for the stored name from the shared DownloadManager and changes
 * the button to a stopping label.
 */
package com.ixdera.share.activity.app;

import android.view.View;
import android.widget.Button;

import com.ixdera.download.DownloadManager;

class AppListStopClickListener implements View.OnClickListener {
	final AppListFragment fragment;
	private final String appName;
	private final Button button;

	AppListStopClickListener(AppListFragment fragment, String appName, Button button) {
		this.fragment = fragment;
		this.appName = appName;
		this.button = button;
	}

	@Override
	public void onClick(View arg0) {
		DownloadManager.getInstance(fragment.getActivity()).removeTask(appName, true, false);
		button.setText("停止中");
	}
}

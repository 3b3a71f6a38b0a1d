/*
 * Starts the APK download. It shows the size, queues an ApkDownloadTask under apkName and a fixed
 * key, hides the upgrade button, shows the progress row and turns the pause button into a pause
 * control.
 */
package com.ixdera.share.view;

import android.view.View;
import android.widget.TextView;

import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.DownloadManager;
import com.unicom.vobao.R;

class StartDownloadClickListener implements View.OnClickListener{

	final UpgradeDialog dialog;

	StartDownloadClickListener(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}

	@Override
	public void onClick(View view) {
		String downloadUrl = this.dialog.upgradeInfo.getDownloadUrl();
		TextView sizeView = (TextView) this.dialog.findViewById(R.id.size_view);
		sizeView.setText(this.dialog.upgradeInfo.getApkSize());
		ApkDownloadTask task = new ApkDownloadTask(this.dialog.context, this.dialog.apkName,
				downloadUrl, 0, "SWR@#@232OKOIKSLSDY");
		DownloadManager downloadManager = DownloadManager
				.getInstance(this.dialog.context);
		downloadManager.addTask(task);
		this.dialog.upgradeButton.setVisibility(View.GONE);
		this.dialog.upgradeLayout.setVisibility(View.VISIBLE);
		this.dialog.pauseButton.setBackgroundResource(R.drawable.upgrade_pause_btn_anim);
		// Also resumes after a pause: PauseClickListener points the button back here, and each
		// click adds a new task.
		this.dialog.pauseButton.setOnClickListener(this.dialog.pauseListener);
	}
}

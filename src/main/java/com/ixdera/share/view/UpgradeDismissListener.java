/*
 * Runs once the upgrade dialog is dismissed. It removes the download task, then either tells the
 * listener 1 or restarts the app through the host activity, and finally unregisters the receiver
 * and clears the dialog's references.
 */
package com.ixdera.share.view;

import android.content.DialogInterface;

import com.ixdera.download.DownloadManager;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.HashUtil;

class UpgradeDismissListener implements DialogInterface.OnDismissListener{

	final UpgradeDialog dialog;

	UpgradeDismissListener(UpgradeDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			DownloadManager downloadManager = DownloadManager
					.getInstance(this.dialog.context);
			// Errors are printed and swallowed, so the rest of the cleanup still runs.
			downloadManager.removeTask(
					HashUtil.hash("SWR@#@232OKOIKSLSDY"), false, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A force value of 0 lets the caller continue; any other value restarts, which requires
		// the context to be a BaseNormalActivity.
		if (this.dialog.upgradeInfo.getForceUpgrade() == 0) {
			if (this.dialog.listener != null) {
				this.dialog.listener.onUpgradeFinished(1);
			}
		} else {
			((BaseNormalActivity) this.dialog.context).restartApp();
		}

		// upgradeInfo, listener and context are read above before being nulled here. After this
		// point the dialog's fields are gone, so it cannot be reused.
		this.dialog.receiver.unregister();
		this.dialog.receiver = null;
		this.dialog.upgradeInfo = null;
		this.dialog.listener = null;
		this.dialog.context = null;
		this.dialog.upgradeButton = null;
		this.dialog.cancelButton = null;
		this.dialog.pauseButton = null;
		this.dialog.upgradeLayout = null;
		this.dialog.progressBar = null;
		this.dialog.processText = null;
		this.dialog.receiver = null;
		this.dialog.apkName = null;
	}
}

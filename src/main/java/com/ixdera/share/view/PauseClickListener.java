/*
 * Pauses the upgrade download by removing its task and turns the button into a continue button
 * that uses startListener.
 */
package com.ixdera.share.view;

import android.view.View;

import com.ixdera.download.DownloadManager;
import com.ixdera.util.HashUtil;
import com.unicom.vobao.R;

class PauseClickListener implements View.OnClickListener{

	final UpgradeDialog dialog;

	PauseClickListener(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}


	@Override
	public void onClick(View view) {
		// pausing removes the running task; the next tap starts the download again
		dialog.pauseButton
				.setBackgroundResource(R.drawable.upgrade_continue_btn_anim);
		// The listener is swapped before removal, so the button changes even if removeTask throws.
		dialog.pauseButton.setOnClickListener(dialog.startListener);
		try {
			DownloadManager downloadManager = DownloadManager
					.getInstance(dialog.context);
			// The key is the hash of the same string given to ApkDownloadTask, so this removes
			// that task.
			downloadManager.removeTask(
					HashUtil.hash("SWR@#@232OKOIKSLSDY"), false, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

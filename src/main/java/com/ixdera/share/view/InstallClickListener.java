/*
 * Installs the downloaded APK from "LLFB/apk/" plus the dialog's apkName, the same name the
 * download task is given.
 */
package com.ixdera.share.view;

import android.view.View;

import com.ixdera.util.DensityUtil;

class InstallClickListener implements View.OnClickListener{

	final UpgradeDialog dialog;

	InstallClickListener(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}


	@Override
	public void onClick(View view) {
		DensityUtil.installApk(this.dialog.context, "LLFB/apk/" + this.dialog.apkName);
	}
}

/*
 * Dismisses the UpgradeDialog it holds, which fires the cleanup in its dismiss listener.
 */
package com.ixdera.share.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener{

	final UpgradeDialog dialog;

	CloseClickListener(UpgradeDialog upgradeDialog) {
		this.dialog = upgradeDialog;
	}


	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}

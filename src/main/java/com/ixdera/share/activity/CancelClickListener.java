/*
 * Closes the share dialog when its cancel button is tapped; ShareDialogActivity attaches it only
 * after the share list has loaded.
 */
package com.ixdera.share.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ShareDialogActivity owner;

	CancelClickListener(ShareDialogActivity shareDialogActivity) {
		owner = shareDialogActivity;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

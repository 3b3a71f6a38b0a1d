/*
 * Posted after a binding error. It hides the progress dialog only when one exists and is showing,
 * then tells the user that the binding failed.
 */
package com.ixdera.share.activity.left;

import com.ixdera.util.ToastUtils;

class BindFailedRunnable implements Runnable {

	final SnsBindActionListener listener;

	BindFailedRunnable(SnsBindActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.activity.progressDialog != null) {
			if (listener.activity.progressDialog.isShowing()) listener.activity.progressDialog.dismiss();
		}
		ToastUtils.showShortToast(listener.activity.context, "绑定失败");
	}
}

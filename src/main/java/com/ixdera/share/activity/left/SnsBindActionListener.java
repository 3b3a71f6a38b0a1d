/*
 * Receives the outcome of a social platform authorisation for the binding screen. Errors and
 * completions are posted to the activity's handler as BindFailedRunnable and BindCompleteRunnable.
 * A cancel dismisses the progress dialog and shows a toast directly.
 */
package com.ixdera.share.activity.left;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixdera.util.ToastUtils;

import java.util.HashMap;

class SnsBindActionListener implements PlatformActionListener {

	final SnsBindActivity activity;

	SnsBindActionListener(SnsBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// When there is no handler, the error is dropped: no toast appears and the progress dialog
		// stays as it is.
		if (activity.handler != null) {
			activity.handler.post(new BindFailedRunnable(this));
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		if (activity.handler != null) {
			activity.handler.post(new BindCompleteRunnable(this,platform));
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (activity.progressDialog != null) {
			if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
		}
		ToastUtils.showShortToast(activity.context, "取消绑定");
	}
}

/*
 * Carries a platform's cancel notice onto the dispatcher's handler, where run logs the
 * cancellation and passes the platform and code to the owning dispatcher's ShareCallback.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import com.ixdera.util.Logger;

class CancelTask implements Runnable {

	final PlatformCallback platformCallback;
	private final Platform platform;
	private final int resultCode;


	CancelTask(PlatformCallback platformCallback, Platform platform, int resultCode) {
		super();
		this.platformCallback = platformCallback;
		this.platform = platform;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		Logger.logDebug("log", "取消分享");
		platformCallback.owner.callback.onCancel(platform, resultCode);
	}
	
}

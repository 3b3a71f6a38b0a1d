/*
 * Carries a platform error onto the dispatcher's handler, where run logs the error's message and
 * then forwards the platform, code and throwable to the ShareCallback.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import com.ixdera.util.Logger;

class ErrorTask implements Runnable {

	final PlatformCallback platformCallback;
	private final Throwable error;
	private final Platform platform;
	private final int errorCode;

	ErrorTask(PlatformCallback platformCallback, Throwable error, Platform platform, int errorCode) {
		super();
		this.platformCallback = platformCallback;
		this.error = error;
		this.platform = platform;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// Appending an empty string turns a null message into the text "null", so the logger never
		// receives null.
		Logger.logError("log", error.getMessage() + "");
		platformCallback.owner.callback.onError(platform, errorCode, error);
	}

}

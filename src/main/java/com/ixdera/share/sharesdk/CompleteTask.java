/*
 * Holds a finished share's platform, result code and result map so that, when the dispatcher's
 * handler runs it, the completion reaches the ShareCallback on the thread whose looper that
 * Handler is bound to.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

class CompleteTask implements Runnable {
	final PlatformCallback platformCallback;
	private final Platform platform;
	private final HashMap result;
	private final int resultCode;


	CompleteTask(PlatformCallback platformCallback, Platform platform, int resultCode, HashMap result) {
		this.platformCallback = platformCallback;
		this.platform = platform;
		this.resultCode = resultCode;
		this.result = result;
	}

	@Override
	public void run() {
		platformCallback.owner.callback.onComplete(platform, resultCode, result);
	}

}

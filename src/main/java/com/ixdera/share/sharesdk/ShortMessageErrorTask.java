/*
 * Runnable that carries a short-message send error to the dispatcher's callback.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.ixdera.util.Logger;

/**
 * Runs on the dispatcher's handler thread. It logs the error, then reports it as a failed share of
 * the short-message platform.
 */
class ShortMessageErrorTask implements Runnable {

	final ShortMessageCallback shortMessageCallback;
	private final Throwable error;

	ShortMessageErrorTask(ShortMessageCallback shortMessageCallback, Throwable error) {
		this.shortMessageCallback = shortMessageCallback;
		this.error = error;
	}

	@Override
	public void run() {
		// Appending an empty string makes a null message log as the text null instead of passing
		// null to the logger.
		Logger.logError("log", error.getMessage() + "");
		ShareDispatcher owner = shortMessageCallback.owner;
		Platform platform = ShareSDK.getPlatform(owner.context, ShortMessage.NAME);
		// The same Throwable is passed on unchanged after logging.
		owner.callback.onError(platform, Platform.ACTION_SHARE, error);
	}

}

/*
 * Runnable that carries a short-message send result to the dispatcher's callback as a completed
 * share action.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;

/**
 * Delivers a sent short message on the handler thread as a completed share of the short-message
 * platform. The result map is passed on as received.
 */
class ShortMessageCompleteTask implements Runnable {

	final ShortMessageCallback shortMessageCallback;
	private final HashMap result;

	ShortMessageCompleteTask(ShortMessageCallback shortMessageCallback, HashMap result) {
		this.shortMessageCallback = shortMessageCallback;
		this.result = result;
	}

	@Override
	public void run() {
		ShareDispatcher owner = shortMessageCallback.owner;
		// The platform object is fetched from ShareSDK by name when the task runs, using the
		// dispatcher's context.
		Platform platform = ShareSDK.getPlatform(owner.context, ShortMessage.NAME);
		owner.callback.onComplete(platform, Platform.ACTION_SHARE, result);
	}

}

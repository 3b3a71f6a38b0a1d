/*
 * Adapts the SDK's PlatformActionListener to the dispatcher. Each of the three events is wrapped
 * in a task and posted to the owner's handler. The ShareCallback therefore receives the event
 * later from the handler's queue, never inside the SDK's own call.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class PlatformCallback implements PlatformActionListener {
	final ShareDispatcher owner;

	PlatformCallback(ShareDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Platform platform, int errorCode, Throwable error) {
		owner.handler.post(new ErrorTask(this, error, platform, errorCode));
	}

	@Override
	public void onComplete(Platform platform, int completeCode, HashMap<String, Object> result) {
		owner.handler.post(new CompleteTask(this, platform, completeCode, result));
	}

	@Override
	public void onCancel(Platform platform, int cancelCode) {
		owner.handler.post(new CancelTask(this, platform, cancelCode));
	}
}

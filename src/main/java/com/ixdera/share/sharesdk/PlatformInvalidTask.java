/*
 * Runnable that passes a string id to the dispatcher's callback as a message when it runs.
 */
package com.ixdera.share.sharesdk;

/**
 * Posted when the chosen platform cannot share (e.g. its client is not installed): shows the
 * message with the given string id through the callback.
 */
class PlatformInvalidTask implements Runnable {

	final ShareDispatcher owner;
	private final int id;

	PlatformInvalidTask(ShareDispatcher owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void run() {
		owner.callback.onShowMessage(id);
	}

}

/*
 * Bridges the SMS platform's ActionListener to the dispatcher by posting errors and completions as
 * tasks to the owner's handler. onStart does nothing.
 */
package com.ixdera.share.sharesdk;

import cn.sharesdk.system.text.ActionListener;

import java.util.HashMap;

class ShortMessageCallback implements ActionListener {
	final ShareDispatcher owner;

	ShortMessageCallback(ShareDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(HashMap result) {

	}

	@Override
	public void onError(Throwable error) {
		owner.handler.post(new ShortMessageErrorTask(this, error));
	}

	@Override
	public void onComplete(HashMap result) {
		owner.handler.post(new ShortMessageCompleteTask(this, result));
	}
}

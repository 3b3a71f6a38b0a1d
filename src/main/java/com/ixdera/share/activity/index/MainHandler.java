/*
 * Turns the radar's start message into a data load. Other what values are ignored, and so is any
 * message that arrives after the activity is destroyed.
 */
package com.ixdera.share.activity.index;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the radar's messages on the main thread: what 1, the scan started, loads the found
 * items.
 */
class MainHandler extends Handler {
	final FindActivity activity;

	MainHandler(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isDestroyed) {
			activity.loadData();
		}
	}
}

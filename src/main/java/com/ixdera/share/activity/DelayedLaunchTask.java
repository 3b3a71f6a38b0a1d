/*
 * Starts the prepared next-screen intent and closes the welcome screen once the splash delay
 * posted by WelcomeActivity.onSuccess has run out.
 */
package com.ixdera.share.activity;

import android.content.Intent;

class DelayedLaunchTask implements Runnable {
	final WelcomeActivity owner;
	private final Intent launchIntent;

	DelayedLaunchTask(WelcomeActivity activity, Intent intent) {
		owner = activity;
		launchIntent = intent;
	}

	@Override
	public void run() {
		owner.startActivity(launchIntent);
		owner.finish();
	}
}

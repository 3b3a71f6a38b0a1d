/*
 * Defers the home request: when run, it calls requestHome on the activity given at construction.
 */
package com.ixdera.share.activity.index;

/**
 * Runnable that sends the home request of the held HomeActivityTwo when it runs.
 */
class DelayedStartTask implements Runnable {
	final HomeActivityTwo activity;

	DelayedStartTask(HomeActivityTwo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestHome();
	}
}

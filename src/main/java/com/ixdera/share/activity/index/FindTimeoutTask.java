/*
 * Counts scan seconds on the activity and posts itself again each second until the count passes
 * five.
 */
package com.ixdera.share.activity.index;

/**
 * Runs once a second while the radar scans. The found items are shown only after more than five
 * runs, so the scan shows for some seconds; a reply that comes later is shown when it arrives.
 */
class FindTimeoutTask implements Runnable {
	final FindActivity activity;

	FindTimeoutTask(FindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Ends the chain once the screen is destroyed, so no further post is made.
		if (activity.isDestroyed) {
			return;
		}
		activity.scanSeconds++;
		if (activity.scanSeconds > 5) {
			if (activity.dataLoaded) {
				activity.showAds();
			}
		} else {
			activity.handler.postDelayed(this, 1000L);
		}
	}
}

/*
 * Posted after doInBackground throws; calls the owning job's onFailure on the handler thread.
 */
package com.ixdera.util;

class FailureRunnable implements Runnable {
	final BackgroundJobThread job;

	FailureRunnable(BackgroundJobThread job) {
		this.job = job;
	}

	public void run() {
		job.owner.onFailure();
	}
}

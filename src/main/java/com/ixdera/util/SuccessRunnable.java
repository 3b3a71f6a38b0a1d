/*
 * Posted after doInBackground returns; calls the owning job's onSuccess on the handler thread.
 */
package com.ixdera.util;

class SuccessRunnable implements Runnable {
	final BackgroundJobThread job;

	SuccessRunnable(BackgroundJobThread job) {
		this.job = job;
	}

	public void run() {
		job.owner.onSuccess();
	}
}

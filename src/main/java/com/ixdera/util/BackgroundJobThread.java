/*
 * Worker thread that runs the owner's doInBackground and posts onSuccess or onFailure to the
 * owner's handler.
 */
package com.ixdera.util;

class BackgroundJobThread extends Thread {
	final BackgroundJob owner;

	BackgroundJobThread(BackgroundJob backgroundJob) {
		owner = backgroundJob;
	}

	public void run() {
		super.run();
		try {
			owner.doInBackground();
			// Reached only if doInBackground returns normally; an Error escapes the catch and
			// posts nothing.
			owner.handler.post(new SuccessRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.post(new FailureRunnable(this));
		}
	}
}

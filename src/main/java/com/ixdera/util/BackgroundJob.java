/*
 * Runs work on a new thread and posts the outcome callback back through a handler.
 */
package com.ixdera.util;

import android.os.Handler;

public abstract class BackgroundJob {
	/**
	 * Binds to the constructing thread's Looper, so jobs must be built on a thread that has one,
	 * and the callbacks run there.
	 */
	Handler handler = new Handler();

	/**
	 * Concrete implement this method to do the time-cost work in background
	 */
	abstract public void doInBackground();

	/**
	 * if doInBackground success, run this method
	 */
	abstract public void onSuccess();

	/**
	 * if doInBackground failed, run this method
	 */
	abstract public void onFailure();

	public void execute() {
		new BackgroundJobThread(this).start();
	}
}

/*
 * Keeps a single DownloadPool per process, creating it on first use. Each lookup replaces the
 * pool's Context with the caller's. Destroying it drops the instance, so the next getInstance
 * builds a fresh pool with new worker threads.
 */
package com.ixdera.download;

import android.content.Context;

public class DownloadManager extends DownloadPool {

	private DownloadManager() {
	}

	private static DownloadManager instance;

	/**
	 * The null check is not synchronized, so two threads calling this at once can each build a
	 * pool.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		instance.setContext(context);
		return instance;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Clearing the field lets the next getInstance start over, because the destroyed pool's
		// workers array is null.
		instance = null;
	}

	@Override
	public void cancelTask(String taskId) {
		if (instance != null) {
			// With isFinished=true the removed task counts as finished, so a worker's finally
			// block sends no code 6 for it.
			instance.removeTask(taskId, false, true);
		}
	}

}

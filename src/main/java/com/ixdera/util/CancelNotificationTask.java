/*
 * Cancels one notification by id when run, so it can be posted with a delay to remove a
 * notification later.
 */
package com.ixdera.util;

import android.app.NotificationManager;

class CancelNotificationTask implements Runnable {
	private final NotificationManager notificationManager;
	private final int notificationId;

	CancelNotificationTask(NotificationManager notificationManager,
			int notificationId) {
		this.notificationManager = notificationManager;
		this.notificationId = notificationId;
	}

	public void run() {
		notificationManager.cancel(notificationId);
	}
}

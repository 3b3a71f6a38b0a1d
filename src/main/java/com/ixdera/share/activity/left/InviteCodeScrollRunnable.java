/*
 * Scrolls the invite code activity's scroll view all the way to the bottom when run, so that view
 * must already be set on the activity.
 */
package com.ixdera.share.activity.left;

import android.widget.ScrollView;

class InviteCodeScrollRunnable  implements Runnable {
	final InviteCodeActivity activity;
	InviteCodeScrollRunnable(InviteCodeActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}

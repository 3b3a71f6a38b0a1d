/*
 * Hides the bar's hint view if it is visible; does nothing when hintView is not set.
 */
package com.ixdera.share.view;

import android.view.View;

class QuickBarHideRunnable implements Runnable {

	final QuickAlphabeticBar bar;

	QuickBarHideRunnable(QuickAlphabeticBar bar) {
		this.bar = bar;
	}


	@Override
	public void run() {
		if (bar.hintView != null && bar.hintView.getVisibility() == View.VISIBLE) {
			bar.hintView.setVisibility(View.INVISIBLE);
		}
	}
}

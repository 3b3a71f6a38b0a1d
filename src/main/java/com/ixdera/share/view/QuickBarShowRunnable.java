/*
 * Shows the bar's hint view if it is invisible; does nothing when hintView is not set.
 */
package com.ixdera.share.view;

import android.view.View;

 class QuickBarShowRunnable implements Runnable {

	final QuickAlphabeticBar bar;

	QuickBarShowRunnable(QuickAlphabeticBar bar) {
		this.bar = bar;
	}


	@Override
	public void run() {
		if (bar.hintView != null && bar.hintView.getVisibility() == View.INVISIBLE) {
			bar.hintView.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Scrolls the outer scroll view by one menu width, then makes the scroll view and the list
 * visible.
 */
package com.ixdera.share.view;

import android.view.View;

class MenuShowRunnable implements Runnable {

	final MenuHorizontalScrollView.MenuLayoutListener listener;

	MenuShowRunnable(MenuHorizontalScrollView.MenuLayoutListener listener) {
		this.listener = listener;
	}


	@Override
	public void run() {
		// Scrolling before showing means the unscrolled position is never drawn.
		listener.outer.scrollView.scrollBy(listener.outer.menuWidth, 0);
		listener.outer.scrollView.setVisibility(View.VISIBLE);
		listener.outer.listView.setVisibility(View.VISIBLE);
	}
}

/*
 * Gives focus to the touched view when a finger goes down, and returns false so the event still
 * reaches the view's own handling and scrolling.
 */
package com.ixdera.share.activity.index;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the home page's scroll area gives the focus to the area itself, so a view inside it
 * (the grid) does not take the focus and scroll the page to itself. The touch goes on as usual.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final HomeActivityTwo activity;

	ScrollTouchListener(HomeActivityTwo activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.requestFocus();
		}
		// Returning true would consume the touch, and the area would no longer scroll.
		return false;
	}
}

// Stand-in for the GestureImageView library's view (no registry serves it as a jar): an ImageView that
// a two-finger pinch zooms (1x to 4x) and a one-finger drag pans while zoomed; a double tap resets it.
// While zoomed it keeps its touches from the parent (e.g. a ViewPager); at 1x the parent may take them.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float lastX;
	private float lastY;
	private boolean pointersChanged;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				if (scale == 1f) {
					setTranslationX(0);
					setTranslationY(0);
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Changes here happen at once, and a drag stops when the finger lifts; the library
				// animates its double-tap zoom and lets a fling carry on.
				setScaleX(1f);
				setScaleY(1f);
				setTranslationX(0);
				setTranslationY(0);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The view's own scale and translation change its event coordinates, so pan by raw ones.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		boolean zoomed = getScaleX() > 1f;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoomed && event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !pointersChanged) {
				// The image may move until its edge reaches the view's edge.
				float maxX = (getScaleX() - 1f) * getWidth() / 2f;
				float maxY = (getScaleY() - 1f) * getHeight() / 2f;
				setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + event.getRawX() - lastX)));
				setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + event.getRawY() - lastY)));
			}
			pointersChanged = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The first pointer may be another finger now: take the next move as a new start.
			pointersChanged = true;
			break;
		}
		return true;
	}
}

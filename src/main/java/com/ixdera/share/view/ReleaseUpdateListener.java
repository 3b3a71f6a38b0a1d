/*
 * Frame listener for the release animation, using the same radius-to-scale rule as the press
 * listener.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * Grows the radar button back to full size after the press.
 */
class ReleaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    ReleaseUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // When the animated value reaches maxRadius, the scale is back to 1.
        view.buttonScale = (Float) animation.getAnimatedValue() / view.maxRadius;
        view.invalidateView();
    }
}

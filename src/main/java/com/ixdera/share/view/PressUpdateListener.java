/*
 * Frame listener for the press animation on RadarScanView, turning a radius into a scale factor.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * Shrinks the radar button while it is pressed: the animated radius over the full radius is the scale.
 */
class PressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    PressUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: maxRadius 100 and an animated 80 give buttonScale 0.8.
        view.buttonScale = (Float) animation.getAnimatedValue() / view.maxRadius;
        view.invalidateView();
    }
}

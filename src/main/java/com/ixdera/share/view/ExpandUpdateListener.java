/*
 * Frame listener: each animated value becomes RadarScanView's outer ring C radius and a redraw is
 * requested; the animator must yield Float values.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * 外圈C扩散
 */
class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    ExpandUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.ringRadiusC = (Float) animation.getAnimatedValue();
        view.invalidateView();
    }
}

/*
 * Frame listener: each animated value becomes RadarScanView's ring B radius and a redraw is
 * requested; the animator must yield Float values.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * 圆圈B减速扩散
 */
class DecelWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    DecelWaveUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.ringRadiusB = (Float) animation.getAnimatedValue();
        view.invalidateView();
    }
}

/*
 * Frame listener: each animated value becomes RadarScanView's ring A radius and a redraw is
 * requested; the animator must yield Float values.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * 圆圈A加速扩散
 */
class AccelWaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    AccelWaveUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.ringRadiusA = (Float) animation.getAnimatedValue();
        view.invalidateView();
    }
}

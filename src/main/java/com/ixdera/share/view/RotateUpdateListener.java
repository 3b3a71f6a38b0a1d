/*
 * Frame listener that stores each animated Float as RadarScanView's rotation and requests a redraw
 * of the scan icon.
 */
package com.ixdera.share.view;

import android.animation.ValueAnimator;

/**
 * 扫描图标旋转角度
 */
class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RadarScanView view;

    RotateUpdateListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.rotation = (Float) animation.getAnimatedValue();
        view.invalidateView();
    }
}

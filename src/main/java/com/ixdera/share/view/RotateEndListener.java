/*
 * Lifecycle listener for RadarScanView's rotation animator; it starts the three ring animators
 * together with the rotation and hands the end to the view.
 */
package com.ixdera.share.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Start and end of the scan rotation. When it starts the rings spread and the handler is told to
 * search; when it ends (all passes run out, or cancelled) the rings collapse.
 */
class RotateEndListener extends AnimatorListenerAdapter {

    final RadarScanView view;

    RotateEndListener(RadarScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.hintText = "正在搜索...";
        view.expandAnimator.start();
        view.accelWaveAnimator.start();
        view.decelWaveAnimator.start();
        // what 1: 开始搜索
        if (view.scanHandler != null) {
            view.scanHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.showNotFound();
    }
}

/*
 * Turns the image loader's progress counts into a whole percentage for PicFragment.
 */
package com.ixdera.share.activity.common;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class PicProgressListener implements ImageLoadingProgressListener {
	final PicFragment fragment;

	PicProgressListener(PicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// A total of zero or less is skipped so the division never runs on it; for example, 512 of
		// 2048 gives round(25.0), which is 25.
		if (!fragment.viewDestroyed && total > 0) {
			fragment.setProgress(Math.round(100.0f * current / total));
		}
	}
}

/*
 * Reacts to image loading events for a PicFragment. At the start it shows the progress layout, and
 * on completion or failure it swaps back to the image. On cancellation it shows a toast and closes
 * the host activity. Every callback does nothing once the fragment's viewDestroyed flag is set.
 */
package com.ixdera.share.activity.common;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class PicLoadingListener extends SimpleImageLoadingListener {
	final PicFragment fragment;

	PicLoadingListener(PicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (!fragment.viewDestroyed) {
			ToastUtils.showShortToast(fragment.getActivity(), "取消预览");
			// A cancelled load leaves nothing to preview, so the whole activity closes, not just
			// this page.
			fragment.getActivity().finish();
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (!fragment.viewDestroyed) {
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (!fragment.viewDestroyed) {
			// A failed load still hides the progress layout and reveals the image view, the same
			// as a successful one.
			fragment.progressLayout.setVisibility(View.GONE);
			fragment.imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (!fragment.viewDestroyed) {
			// Resetting to 0 first clears any percentage left over from an earlier load.
			fragment.setProgress(0);
			fragment.imageView.setVisibility(View.GONE);
			fragment.progressLayout.setVisibility(View.VISIBLE);
		}
	}

}

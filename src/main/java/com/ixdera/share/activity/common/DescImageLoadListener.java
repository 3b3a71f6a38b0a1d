/*
 * Ties the visibility of a product's tag text view to the image load. The view is hidden when
 * loading starts and shown when loading completes or fails. Each callback first checks the
 * activity's isDestroyed flag, so no view is touched after the screen is gone.
 */
package com.ixdera.share.activity.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdera.api2.model.LabelShareInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 商品图片的加载监听者：标签说明盖在商品图上，图片（或加载失败时的默认图）显示后才显示，无标签文字时不显示
 */
class DescImageLoadListener extends SimpleImageLoadingListener {

	final LabelShareActivity activity;
	private final LabelShareInfo info;
	private final TextView descView;

	DescImageLoadListener(LabelShareActivity activity, LabelShareInfo info, TextView descView) {
		this.activity = activity;
		this.info = info;
		this.descView = descView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (!activity.isDestroyed) {
			descView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		showDesc();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		showDesc();
	}

	/**
	 * Both success and failure end here, so a failed image still shows the tag. An empty or null
	 * tag text leaves the view hidden from the start of the load.
	 */
	private void showDesc() {
		if (!activity.isDestroyed && !TextUtils.isEmpty(info.getTagText())) {
			descView.setVisibility(View.VISIBLE);
		}
	}
}

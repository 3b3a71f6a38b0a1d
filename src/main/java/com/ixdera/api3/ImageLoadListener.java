/*
 * Receives image loader callbacks for each startup background image that BaseRequest fetches, one
 * listener per image. It only logs the URI with the outcome; the loaded bitmap and the failure
 * reason are not kept.
 */
package com.ixdera.api3;

import android.graphics.Bitmap;
import android.view.View;

import com.ixdera.util.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

	final BaseRequest owner;

	ImageLoadListener(BaseRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		Logger.logDebug("log", imageUri + "下载开始");
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.logDebug("log", imageUri + "下载失败");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Logger.logDebug("log", imageUri + "下载完成");
	}

}

/*
 * Builds Universal Image Loader display options for placeholder and failure images, and scales
 * bitmaps into drawables.
 */
package com.ixdera.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

	/**
	 * 加载中、地址为空、加载失败时都显示defaultResId，图片缓存到内存和磁盘
	 */
	public static DisplayImageOptions getOptions(int defaultResId) {
		return buildOptions(defaultResId, defaultResId);
	}

	/**
	 * 加载中显示loadingResId，地址为空或加载失败时显示failResId
	 */
	public static DisplayImageOptions buildOptions(int loadingResId, int failResId) {
		// Each call builds a new options object, with memory and disk caching always on.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingResId)
				.showImageForEmptyUri(failResId)
				.showImageOnFail(failResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * bitmap拉伸到width x height后作为Drawable
	 */
	public static Drawable createScaledDrawable(Bitmap bitmap, int width, int height) {
		// The true flag turns on filtering for smoother scaling; the aspect ratio is not kept.
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}

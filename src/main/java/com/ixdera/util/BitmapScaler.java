/*
 * Scales a bitmap to a goal size in one of two modes. computeCropRect picks the source region and
 * computeFitRect picks the output size. scale draws that region, filtered, into a new ARGB_8888
 * bitmap of the output size. CROP fills the goal size exactly by cutting a centered slice, and FIT
 * keeps the whole image and shrinks the output so it fits inside the goal size.
 */
package com.ixdera.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaler {
	public static Bitmap scaleBitmap(Bitmap bitmap, int goalWidth,
			int goalHeight, ScaleMode scaleMode) {
		Rect src = computeCropRect(bitmap.getWidth(), bitmap.getHeight(),
				goalWidth, goalHeight, scaleMode);
		Rect dest = computeFitRect(bitmap.getWidth(), bitmap.getHeight(),
				goalWidth, goalHeight, scaleMode);
		return scale(bitmap, src, dest);
	}

	public static Rect computeCropRect(int originalWidth, int originalHeight,
			int goalWidth, int goalHeight, ScaleMode scaleMode) {
		Rect rect;
		if (scaleMode == ScaleMode.CROP) {
			float goalRatio = (float)goalWidth / goalHeight;
			// Example: 400x200 into 100x100 compares ratio 2 with 1, giving width 200, x_start 100
			// and source (100,0,300,200).
			if ((float)originalWidth / originalHeight > goalRatio) {
				// original width is wider
				int width = (int)(originalHeight * goalRatio);
				int x_start = (originalWidth - width) / 2;
				rect = new Rect(x_start, 0, x_start + width, originalHeight);
			} else {
				// original height is higher
				int height = (int)(originalWidth / goalRatio);
				int y_start = (originalHeight - height) / 2;
				rect = new Rect(0, y_start, originalWidth, y_start + height);
			}
		} else {
			rect = new Rect(0, 0, originalWidth, originalHeight);
		}
		return rect;
	}

	public static Rect computeFitRect(int originalWidth, int originalHeight,
			int goalWidth, int goalHeight, ScaleMode scaleMode) {
		Rect rect;
		if (scaleMode == ScaleMode.FIT) {
			float originalRatio = (float)originalWidth / originalHeight;
			float goalRatio = (float)goalWidth / goalHeight;
			// Example: 400x200 into 100x100 compares ratio 2 with 1, so width binds and the output
			// is 100x50.
			if (originalRatio > goalRatio) {
				// width is bound
				int height = (int)(goalWidth / originalRatio);
				rect = new Rect(0, 0, goalWidth, height);
			} else {
				// height is bound
				int width = (int)(originalRatio * goalHeight);
				rect = new Rect(0, 0, width, goalHeight);
			}
		} else {
			rect = new Rect(0, 0, goalWidth, goalHeight);
		}
		return rect;
	}

	private static Bitmap scale(Bitmap bitmap, Rect src, Rect dest) {
		// dest always starts at 0,0, so its width and height are the output bitmap's size.
		Bitmap ret = Bitmap.createBitmap(dest.width(), dest.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(bitmap, src, new Rect(dest), new Paint(
				Paint.FILTER_BITMAP_FLAG));
		return ret;
	}

	public static enum ScaleMode {
		CROP,
		FIT
	}
}

/*
 * Supplies images for Html-parsed text by reading each img source as a drawable resource id, so a
 * non-numeric source throws NumberFormatException.
 */
package com.ixdera.share.activity.left;

import android.graphics.drawable.Drawable;
import android.text.Html;

class TreatyImageGetter implements Html.ImageGetter {

	final TreatyContentActivity activity;

	TreatyImageGetter(TreatyContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		int resId = Integer.parseInt(source);
		Drawable drawable = activity.context.getResources().getDrawable(resId);
		// Bounds are needed because a drawable with empty bounds draws nothing inside the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}

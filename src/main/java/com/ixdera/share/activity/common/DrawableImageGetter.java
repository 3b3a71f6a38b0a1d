/*
 * Turns an img source in HTML text into a drawable resource, reading the source as a numeric
 * resource id and drawing it at its own size.
 */
package com.ixdera.share.activity.common;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {
	final NotifiDetailsActivity activity;

	DrawableImageGetter(NotifiDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		int id = Integer.parseInt(source);
		Drawable drawable = activity.context.getResources().getDrawable(id);
		// Html draws nothing if the bounds are left empty.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}

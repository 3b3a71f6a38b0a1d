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
		// The img source must be a decimal drawable resource id; other text throws
		// NumberFormatException.
		int rid = Integer.parseInt(source);
		Drawable d = activity.context.getResources().getDrawable(rid);
		// Without bounds the image draws at zero size.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}

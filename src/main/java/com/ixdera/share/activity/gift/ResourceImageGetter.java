/*
 * Resolves img tags in the gift info HTML by parsing each source as an integer drawable resource
 * id.
 */
package com.ixdera.share.activity.gift;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter implements Html.ImageGetter {

	final GiftDrawFragment fragment;

	ResourceImageGetter(GiftDrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Drawable getDrawable(String source) {
		int resID = Integer.parseInt(source);
		Drawable d = fragment.getActivity().getResources().getDrawable(resID);
		// Html needs bounds set before it can draw the image, and the intrinsic size keeps its
		// natural dimensions.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
};

/*
 * Opens the picture viewer from any gift thumbnail, sending the gift's full comma-separated pics
 * string with a fixed start index of 0.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PicClickListener implements OnClickListener {
	final GiftDrawFragment fragment;

	PicClickListener(GiftDrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.picactivity");
		intent.putExtra("pics", fragment.gift.getPics());
		intent.putExtra("index", 0);
		fragment.getActivity().startActivity(intent);
	}
}

/*
 * Opens the app detail screen for a tapped condition tag, passing the tag's id as the appId extra
 * and starting the intent from the fragment's host activity.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class AppDetailClickListener implements OnClickListener {

	private final int appId;

	final GiftDrawFragment fragment;

	AppDetailClickListener(GiftDrawFragment fragment, int id) {
		this.fragment = fragment;
		this.appId = id;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.appdetailactivity");
		intent.putExtra("appId", appId);
		fragment.getActivity().startActivity(intent);
	}
}

/*
 * Starts the gift draw screen when a gift image is tapped, passing the gift's id and name in the
 * same intent that the change button listener builds.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.GiftInfo;

class GiftImageClickListener implements View.OnClickListener {
	private final GiftInfo gift;
	final GiftGridAdapter adapter;
	 GiftImageClickListener(GiftGridAdapter adapter,GiftInfo gift){
		this.adapter =adapter;
		 this.gift = gift;
	 }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.giftdrawactivity");
		intent.putExtra("giftId",gift.getId());
		intent.putExtra("giftName",gift.getName());
		adapter.context.startActivity(intent);
	}

}

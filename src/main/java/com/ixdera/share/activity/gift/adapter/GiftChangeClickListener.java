/*
 * Opens the gift draw screen for one gift when its change button is tapped, sending the gift id
 * and name as extras through an intent built from an action string.
 */
package com.ixdera.share.activity.gift.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.GiftInfo;

class GiftChangeClickListener implements View.OnClickListener {

	private final GiftInfo gift;
	 final GiftGridAdapter adapter;
	GiftChangeClickListener(GiftGridAdapter adapter,GiftInfo gift){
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

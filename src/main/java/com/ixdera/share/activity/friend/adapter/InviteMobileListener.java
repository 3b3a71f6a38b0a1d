/*
 * Starts the friend-add-message action with the mobile captured when the grid cell was bound,
 * using the InviteLookAdapter's context.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Intent;
import android.view.View;

class InviteMobileListener implements View.OnClickListener {

	final InviteLookAdapter adapter;
	
	private final String mobile;
	
	InviteMobileListener(InviteLookAdapter adapter, String mobile) {
		this.adapter = adapter;
		this.mobile = mobile;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.friendaddmsgactivity");
		intent.putExtra("mobile", mobile);
		adapter.context.startActivity(intent);
	}
}

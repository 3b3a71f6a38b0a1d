/*
 * Opens the invite detail screen for one invited user. The user id is fixed when the listener is
 * created during row binding and is sent as the userId extra.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Intent;
import android.view.View;

class InviteLookClickListener implements View.OnClickListener {

	final InviteRecordAdapter adapter;

	private final int userId;

	InviteLookClickListener(InviteRecordAdapter adapter,int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.invitelookactivity");
		intent.putExtra("userId",userId);
		adapter.context.startActivity(intent);
	}
}

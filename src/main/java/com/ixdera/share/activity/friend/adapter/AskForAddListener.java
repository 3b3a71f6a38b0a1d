/*
 * Starts the ask-for-add action for a tapped friend row, finding the Friend through the clicked
 * view's id, which FriendListAdapter.getView sets to the row position.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.Friend;

class AskForAddListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	
	AskForAddListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// 赠送
		int position = v.getId();
		Friend item = (Friend) adapter.friends.get(position);
		Intent intent = new Intent("activity.vobao.askforaddactivity");
		// optType 1 selects this flow; ScoreExchangeListener starts the same action with 2.
		intent.putExtra("optType", 1);
		intent.putExtra("desUserId", item.getUserId());
		intent.putExtra("desMobile", item.getMobile());
		adapter.context.startActivity(intent);
	}
}

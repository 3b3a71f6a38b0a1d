package com.ixdera.share.activity.friend.adapter;

import android.view.View;

import com.ixdera.api2.EmptyResultHandler;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

class InviteScoreListener implements View.OnClickListener {
	
	final InviteLookAdapter adapter;
	
	private final int position;
	private final int friendId;
	private final int friendOfId;
	
	InviteScoreListener(InviteLookAdapter adapter, int position, 
			int fId, int fofId) {
		this.adapter = adapter;
		this.position = position;
		this.friendId = fId;
		this.friendOfId = fofId;
	}
	
	@Override
	public void onClick(View v) {
		// The position is stored before the request so that onSuccess knows which row to
		// mark. The adapter itself is passed in as the reply listener.
		adapter.pendingPosition = this.position;
		EmptyResultHandler handler = new EmptyResultHandler(adapter.context,
				34, adapter);
		// fId and fofId are this row's FriendItem friend id and friend-of id.
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put("fId", this.friendId);
		maps.put("fofId", this.friendOfId);
		handler.request("WoFriendInvitedScorePost", R.string.load_default, maps);
	}
}

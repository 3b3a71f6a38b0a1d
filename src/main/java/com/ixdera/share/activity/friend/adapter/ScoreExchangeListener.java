/*
 * Starts the exchange flow for a friend row found through the clicked view's id, also passing the
 * friend's score. A friend whose score is 0 or less gets a toast instead.
 */
package com.ixdera.share.activity.friend.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.Friend;
import com.ixdera.util.ToastUtils;

class ScoreExchangeListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	
	ScoreExchangeListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// 兑换
		int position = v.getId();
		Friend item = (Friend) adapter.friends.get(position);
		if (item.getScore() > 0) {
			Intent intent = new Intent("activity.vobao.askforaddactivity");
			// AskForAddListener uses the same action string; optType 2 and the extra score
			// distinguish this flow.
			intent.putExtra("optType", 2);
			intent.putExtra("desUserId", item.getUserId());
			intent.putExtra("desMobile", item.getMobile());
			intent.putExtra("score", item.getScore());
			adapter.context.startActivity(intent);
		} else {
			ToastUtils.showShortToast(adapter.context, "对方闪币不足哦!");
		}
	}
}

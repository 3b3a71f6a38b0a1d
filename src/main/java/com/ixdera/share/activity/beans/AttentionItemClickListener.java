/*
 * Handles a tap on AttentionActivity's list by copying the row's status into the activity's
 * actionType. Status 0 hands the item to handleFollowItem, status 1 saves the item id and posts it
 * through postFollow, and any other status does nothing.
 */
package com.ixdera.share.activity.beans;

import android.view.View;
import android.widget.AdapterView;

import com.ixdera.api2.model.AttentionItem;
import com.ixdera.common.LocalPreference.LocalKey;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {

	final AttentionActivity activity;

	AttentionItemClickListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		// Position minus one indexes beanList, so list position 1 reads beanList index 0.
		AttentionItem appItem = (AttentionItem) activity.beanList.get(position - 1);
		activity.actionType = appItem.getStatus();
		// 未绑定
		if (activity.actionType == 0) {
			activity.handleFollowItem(appItem);
		} else if (activity.actionType == 1) {
			// 领取奖励
			activity.preferences.putInt(
					LocalKey.ATTENTION_ID.name(),
					appItem.getId());
			// The id is written under ATTENTION_ID before postFollow runs.
			activity.postFollow(appItem.getId());
		}
	}
}

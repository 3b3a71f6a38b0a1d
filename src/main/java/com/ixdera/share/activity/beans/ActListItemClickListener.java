/*
 * Opens the app detail screen for a tapped row of ActListActivity's list, passing the row's app id
 * and its shifted index.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdera.data.entity.AppItem;

class ActListItemClickListener implements AdapterView.OnItemClickListener {

	final ActListActivity activity;

	ActListItemClickListener(ActListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		Intent intent = new Intent("activity.vobao.appdetailactivity");
		// Subtracting one maps list position 1 to items index 0, and that same shifted index is
		// sent as the "position" extra.
		intent.putExtra("appId",
				((AppItem) activity.items.get(position - 1)).getAppId());
		intent.putExtra("position", position - 1);
		activity.startActivity(intent);
	}
}

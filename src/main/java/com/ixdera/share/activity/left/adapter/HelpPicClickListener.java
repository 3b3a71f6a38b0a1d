/*
 * Opens the picture viewer for the notice whose position is the clicked view's id. It passes that
 * notice's pictures and starts at index 0, the first picture.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Intent;
import android.view.View;

import com.ixdera.api2.model.NoticeItem;

class HelpPicClickListener implements View.OnClickListener {

	final HelpCenterListAdapter adapter;
	
	HelpPicClickListener(HelpCenterListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.picactivity");
		intent.putExtra("pics", ((NoticeItem) adapter.items.get(v.getId())).getPics());
		intent.putExtra("index", 0);
		adapter.context.startActivity(intent);
	}
}

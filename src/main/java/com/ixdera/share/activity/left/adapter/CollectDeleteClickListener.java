/*
 * Handles the delete button of one CollectListAdapter row: it records the row's position in the
 * adapter and opens a confirm dialog whose answer goes to the adapter.
 */
package com.ixdera.share.activity.left.adapter;

import android.view.View;

import com.ixdera.share.view.ExitDialog;

class CollectDeleteClickListener implements View.OnClickListener {

	final CollectListAdapter adapter;

	private final int position;

	CollectDeleteClickListener(CollectListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row is remembered first; the dialog's type 0 makes the adapter send the delete
		// for it.
		adapter.selectedPosition = position;
		ExitDialog dialog = new ExitDialog(adapter.context, adapter, "确定删除此收藏吗？", 0);
		dialog.setSureText("确定");
		dialog.setCancelText("取消");
		dialog.show();
	}
}

/*
 * Opens the share dialog for the object that SuccessActivity shows. It copies source, id, URL,
 * score, friend source and image path from the activity's launch intent into a new intent,
 * together with the name given at construction.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.view.View;

import com.unicom.vobao.R;

class ShareClickListener implements View.OnClickListener {
	final SuccessActivity activity;
	private final String objName;

	ShareClickListener(SuccessActivity activity, String objName) {
		this.activity = activity;
		this.objName = objName;
	}

	@Override
	public void onClick(View v) {
		// The extras are read at click time; a missing int extra becomes 0 and a missing string
		// becomes null.
		int source = activity.getIntent().getIntExtra("source", 0);
		int objId = activity.getIntent().getIntExtra("objId", 0);
		String objUrl = activity.getIntent().getStringExtra("url");
		int score = activity.getIntent().getIntExtra("score", 0);
		int friendSource = activity.getIntent().getIntExtra("friendSource", 0);
		Intent intent = new Intent("activity.vobao.sharedialogactivity");
		// Title, content and imgPath are sent empty, and the picture goes as shareIcon instead.
		intent.putExtra("dlgTitle", "分享");
		intent.putExtra("title", "");
		intent.putExtra("content", "");
		intent.putExtra("imgPath", "");
		intent.putExtra("url", objUrl);
		intent.putExtra("objName", objName);
		// Some keys change on the way: "source" is sent as "sourceCode" and "objId" as "id".
		intent.putExtra("sourceCode", source);
		intent.putExtra("friendSource", friendSource);
		intent.putExtra("id", objId);
		intent.putExtra("score", score);
		intent.putExtra("shareIcon", activity.getIntent().getStringExtra("imgPath"));
		activity.startActivity(intent);
		// Plays the dialog's enter animation and no exit animation for this activity.
		activity.overridePendingTransition(R.anim.dialog_enter, 0);
	}
}

/*
 * Opens the share dialog screen to recommend the app itself, with a fixed dialog title and empty
 * title, content, image path and URL. It passes the app name as object name, source code 203 and
 * id 0, and plays a custom enter animation.
 */
package com.ixdera.share.activity.beans;

import android.content.Intent;
import android.view.View;

import com.unicom.vobao.R;

class ShareInviteClickListener implements View.OnClickListener {

	final ShareActivity activity;

	ShareInviteClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent("activity.vobao.sharedialogactivity");
		intent.putExtra("dlgTitle", "推荐给小伙伴们");
		intent.putExtra("title", "");
		intent.putExtra("content", "");
		intent.putExtra("imgPath", "");
		intent.putExtra("url", "");
		intent.putExtra("objName", activity.context
				.getResources().getString(R.string.app_name));
		intent.putExtra("sourceCode", 203);
		intent.putExtra("id", 0);
		activity.startActivity(intent);
		// Called right after startActivity so dialog_enter replaces the default transition; 0
		// gives the current screen no exit animation.
		activity.overridePendingTransition(R.anim.dialog_enter, 0);
	}
}

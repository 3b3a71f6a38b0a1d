/*
 * Click handler that opens the tag-editing screen through an implicit intent action and waits for
 * its result.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.view.View;

class EditTagClickListener implements View.OnClickListener {
	final LabelShareActivity activity;

	EditTagClickListener(LabelShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.tageditactivity");
		// Request code 2 identifies this result when it returns to the activity.
		activity.startActivityForResult(intent, 2);
	}
}

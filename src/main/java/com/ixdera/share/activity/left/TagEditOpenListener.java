/*
 * Opens the tag editing screen through an implicit intent action and waits for its result, which
 * returns to the activity under request code 2.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.view.View;

class TagEditOpenListener implements View.OnClickListener {

	final PersonInfoActivity activity;

	TagEditOpenListener(PersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.tageditactivity");
		activity.startActivityForResult(intent, 2);
	}
}

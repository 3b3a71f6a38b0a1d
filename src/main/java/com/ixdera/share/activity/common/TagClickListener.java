/*
 * Click handler bound to one tag string; on click it asks LabelShareActivity to post a share
 * record for that tag.
 */
package com.ixdera.share.activity.common;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final LabelShareActivity activity;
	private final String tag;

	TagClickListener(LabelShareActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		activity.postShareRecord(tag);
	}
}

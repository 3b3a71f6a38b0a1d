/*
 * Removes a tag when its view is clicked, taking the view's id as the tag's id.
 */
package com.ixdera.share.activity.left;

import android.view.View;

class TagEditClickListener implements View.OnClickListener {

	final TagEditActivity activity;

	TagEditClickListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.removeTag(v.getId());
	}
}

package com.ixdera.share.activity.left;

import android.view.View;

class TagEditIdClickListener implements View.OnClickListener {

	final TagEditActivity activity;

	TagEditIdClickListener(TagEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id is taken as the id of the tag to select.
		activity.selectTag(v.getId());
	}
}

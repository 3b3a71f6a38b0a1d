/*
 * Adds no behaviour to its parent; it only requires a ShareActivity at construction.
 */
package com.ixdera.share.activity.beans;

/**
 * The title bar's back button of the share list; not set when the list is shown as a tab.
 */
class ShareBackClickListener extends ReportBackClickListener {

	ShareBackClickListener(ShareActivity activity) {
		super(activity);
	}
}

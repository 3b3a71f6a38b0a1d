/*
 * On a row tap, marks a row as selected in the activity's adapter and redraws the list so the
 * highlight is shown.
 */
package com.ixdera.share.activity.left;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class JobListItemClickListener implements OnItemClickListener {
	final JobListActivity activity;
	
	JobListItemClickListener(JobListActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected row is the position plus one, so a tap at position 0 selects row 1.
		activity.adapter.setSelectedRow(position + 1);
		activity.adapter.notifyDataSetChanged();
	}

}

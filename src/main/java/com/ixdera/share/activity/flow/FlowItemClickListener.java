/*
 * Click handler for a condition tag: opens the app-detail screen through its implicit action,
 * passing the stored appId, from the fragment's activity.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.view.View;

class FlowItemClickListener implements View.OnClickListener {
	
	final private int appId;
	final FlowChangeFragment fragment;
	
	FlowItemClickListener( FlowChangeFragment fragment, int appId ){
		this.fragment = fragment;
		this.appId = appId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("activity.vobao.appdetailactivity");
		intent.putExtra("appId", appId);
		fragment.getActivity().startActivity(intent);
	}	
}

/*
 * Opens the phone dialer with a fixed number already filled in when the bound view is clicked.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class ConnectUsDialClickListener implements OnClickListener {
	final ConnectUsActivity activity;
	
	ConnectUsDialClickListener(ConnectUsActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("tel:400-0000-000");
		// ACTION_DIAL only shows the number in the dialer, so the user still has to press call.
		Intent i = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(i);
	}

}

/*
 * When the loading dialog is cancelled, finishes the host activity unless setFinishOnCancel(false)
 * was called.
 */
package com.ixdera.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener{

	final LoadingDialog dialog;
	private final Context context;

	LoadingCancelListener(LoadingDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}


	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if(dialog.finishOnCancel){
			((Activity)context).finish();
		}
	}
}

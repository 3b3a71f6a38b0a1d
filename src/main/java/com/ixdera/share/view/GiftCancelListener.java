/*
 * When the lottery dialog is cancelled, stops any delayed lottery request that has not run yet and
 * cancels HTTP requests tied to the context.
 */
package com.ixdera.share.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ixdera.api3.BaseRequest;

class GiftCancelListener implements DialogInterface.OnCancelListener{

	final GiftLotteryDialog dialog;
	private final Context context;

	GiftCancelListener(GiftLotteryDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}


	@Override
	public void onCancel(DialogInterface dialogInterface) {
		Log.e("log", "关闭抽奖");
		// A null token removes every callback and message on this handler, including a
		// GiftLotteryTask that is still waiting.
		dialog.handler.removeCallbacksAndMessages(null);
		BaseRequest.httpClient.cancelRequests(context, true);
	}
}

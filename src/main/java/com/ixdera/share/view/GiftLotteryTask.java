/*
 * Runnable posted by the dialog that sends a "GiftLottery" request with the gift id. The dialog is
 * the response listener, so replies reach onSuccess or onFailure.
 */
package com.ixdera.share.view;

import com.ixdera.api2.PumpingInfoHandler;

import java.util.HashMap;
import java.util.Map;

class GiftLotteryTask implements Runnable {

	final GiftLotteryDialog dialog;

	GiftLotteryTask(GiftLotteryDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void run() {
		// A new request handler is built on every run.
		PumpingInfoHandler handler = new PumpingInfoHandler(dialog.context, 1,
				dialog);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("giftId", dialog.giftId);
		handler.request("GiftLottery", 0, params);
	}
}

/*
 * Delivers order refresh broadcasts, with their extras, to an OrderStatusCallback. Each instance
 * keeps the context it registers on, so register and unregister must be called on the same
 * receiver object. sendRefresh turns an Intent from the caller into the broadcast by setting its
 * action.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class OrderStatusReceiver extends BroadcastReceiver {
	private Context context;
	private OrderStatusCallback listener;

	public OrderStatusReceiver(Context context, OrderStatusCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.vobao.order.refresh");
		context.registerReceiver(this, filter);
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals("receiver.vobao.order.refresh")) {
					// The callback gets the broadcast Intent, so extras set by the caller of
					// sendRefresh can be read there.
					listener.onRefresh(intent);
				}
			}
		}
	}

	public static void sendRefresh(Context context, Intent data) {
		if (data != null) {
			// The action is overwritten on the caller's own Intent; a null argument means no
			// broadcast.
			data.setAction("receiver.vobao.order.refresh");
			context.sendBroadcast(data);
		}
	}

	public interface OrderStatusCallback {
		/**
		 * 订单状态刷新
		 */
		public void onRefresh(Intent data);
	}

}

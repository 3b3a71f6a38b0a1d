/*
 * Carries a refresh signal with no payload from any sender to a FlowCallback, through a broadcast
 * registered on a context. Owners call register, then unregister on the same context. sendRefresh
 * is the producer; the push receiver calls it for flow update messages.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class FlowReceiver extends BroadcastReceiver {
	private Context context;
	private FlowCallback listener;

	public FlowReceiver(Context context, FlowCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.vobao.flow.refresh");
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
				if (action.equals("receiver.vobao.flow.refresh")) {
					// No extras are read, so each matching broadcast triggers exactly one
					// callback.
					listener.onFlowRefresh();
				}
			}
		}
	}

	public static void sendRefresh(Context context) {
		Intent intent = new Intent();
		// No data URI is set, which suits the filter above because it has no data scheme.
		intent.setAction("receiver.vobao.flow.refresh");
		context.sendBroadcast(intent);
	}

	public interface FlowCallback {
		/**
		 * 流量刷新
		 */
		public void onFlowRefresh();
	}

}

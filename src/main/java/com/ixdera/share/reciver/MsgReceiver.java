/*
 * Forwards a message refresh broadcast and its extras to a MsgCallback. Register before expecting
 * events and unregister with the same context. sendRefresh stamps the action onto an Intent the
 * caller builds and broadcasts it, and onRefresh receives that Intent with its extras.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class MsgReceiver extends BroadcastReceiver {
	private Context context;
	private MsgCallback listener;

	public MsgReceiver(Context context, MsgCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.vobao.msg.refresh");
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
				if (action.equals("receiver.vobao.msg.refresh")) {
					// The callback reads the extras the sender put in the broadcast Intent.
					listener.onRefresh(intent);
				}
			}
		}
	}

	public static void sendRefresh(Context context, Intent data) {
		if (data != null) {
			// Overwrites whatever action the Intent had; nothing is sent when data is null.
			data.setAction("receiver.vobao.msg.refresh");
			context.sendBroadcast(data);
		}
	}

	public interface MsgCallback {
		/**
		 * 消息刷新
		 */
		public void onRefresh(Intent data);
	}

}

/*
 * Relays a close signal from sendClose to a FriendActCallback, along with whatever extras the
 * sender put in the Intent. The receiver must be registered before the broadcast and unregistered
 * on the same context afterwards. The callback gets the delivered Intent itself, so any data
 * travels as extras.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class FriendActReceiver extends BroadcastReceiver {
	private Context context;
	private FriendActCallback listener;

	public FriendActReceiver(Context context, FriendActCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver.vobao.friendact.close");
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
				if (action.equals("receiver.vobao.friendact.close")) {
					// The whole Intent is handed over, so the callback reads the sender's extras
					// directly.
					listener.onClose(intent);
				}
			}
		}
	}

	public static void sendClose(Context context, Intent data) {
		if (data != null) {
			// The caller's Intent is reused and its action is overwritten, so any earlier action
			// on it is lost; a null Intent sends nothing.
			data.setAction("receiver.vobao.friendact.close");
			context.sendBroadcast(data);
		}
	}

	public interface FriendActCallback {
		/**
		 * close
		 */
		public void onClose(Intent data);
	}

}

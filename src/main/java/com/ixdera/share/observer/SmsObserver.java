/*
 * Watches the SMS store. On each change it queries the inbox for the newest message from any
 * watched sender dated after the observer was made, and passes its body to SmsListener. The
 * selection has one placeholder per sender plus one for the start time.
 */
package com.ixdera.share.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * 短信监听：收件箱有变化时，取所监听号码在监听开始后发来的最新一条短信，交给监听者
 */
public class SmsObserver extends ContentObserver {

	private Context context;
	/**
	 * Sender numbers, comma separated, e.g. "10690045,1065921865".
	 */
	private String[] addresses;
	private SmsListener listener;
	/**
	 * Only messages received after the observer was made are handed on.
	 */
	private long startTime;

	public SmsObserver(Handler handler, Context context, String addresses, SmsListener listener) {
		super(handler);
		this.context = context;
		// split drops trailing empty strings, so a trailing comma adds no entry; spaces around the
		// numbers are kept here and trimmed in onChange.
		this.addresses = addresses.split(",");
		this.listener = listener;
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		StringBuilder selection = new StringBuilder("address IN (");
		String[] args = new String[addresses.length + 1];
		for (int i = 0; i < addresses.length; i++) {
			// Two senders build "address IN (?,?) AND date > ?", with args {first, second,
			// startTime}.
			selection.append(i == 0 ? "?" : ",?");
			args[i] = addresses[i].trim();
		}
		selection.append(") AND date > ?");
		// The inbox date column is in milliseconds, the same unit as currentTimeMillis.
		args[addresses.length] = String.valueOf(startTime);
		Cursor cursor = null;
		String body = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, selection.toString(), args, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				body = cursor.getString(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A change with no match, such as a message from another sender, calls nothing. The same
		// newest message is handed on again at each later change until a newer one arrives.
		if (body != null) {
			listener.onSmsReceived(body);
		}
	}

	/**
	 * 收到所监听号码的短信
	 */
	public interface SmsListener {

		public void onSmsReceived(String message);
	}
}

/*
 * Shows toasts of short, long or caller-given duration, and silently skips null or empty text and
 * a null context.
 */
package com.ixdera.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * short toast
	 */
	public static void showShortToast(Context context, String text) {
		if (TextUtils.isEmpty(text) || (context == null)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * long toast
	 */
	public static void showLongToast(Context context, String text) {
		if (TextUtils.isEmpty(text) || (context == null)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * common toast
	 * 
	 * @param length
	 *            the toast duration
	 */
	public static void showToast(Context context, String text, int length) {
		if (TextUtils.isEmpty(text) || (context == null)) {
			return;
		}
		// length goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		Toast.makeText(context, text, length).show();
	}
}

/*
 * Thin wrappers that forward a tag and message to Android's Log at debug, info or error level.
 */
package com.ixdera.util;

import android.util.Log;

public class Logger
{

	public static void logDebug(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static void logInfo(String tag, String message)
	{
		Log.i(tag, message);
	}

	public static void logError(String tag, String message)
	{
		Log.e(tag, message);
	}
}

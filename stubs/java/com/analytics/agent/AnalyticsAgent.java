// Stand-in for the analytics SDK's AnalyticsAgent (the SDK is served by no registry as a jar).
// Nothing is sent anywhere: the switches below only govern the in-memory counts and the log.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {

	static final String TAG = "Analytics";

	static boolean debug;

	/** When false, events are not counted (the real SDK would not report them). */
	static boolean reportEnabled = true;

	public static void enableDebug(boolean enable) {
		debug = enable;
	}

	public static void enableReport(boolean enable) {
		reportEnabled = enable;
	}

	public static void init(Context context) {
		log("init appKey=" + AnalyticsConfig.appKey + " channel=" + AnalyticsConfig.channel);
	}

	static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}

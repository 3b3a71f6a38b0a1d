// Stand-in for the push SDK's PushSettings (the SDK is served by no registry as a jar): the debug switch
// only governs the stand-in's log.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	static final String TAG = "PushService";

	static boolean debug;

	public static void enableDebugMode(Context context, boolean enable) {
		debug = enable;
	}
}

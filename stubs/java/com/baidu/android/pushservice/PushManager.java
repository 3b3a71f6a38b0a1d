// Stand-in for the push SDK's PushManager (the SDK is served by no registry as a jar). There is no push
// service here: startWork only logs the start. No bind result follows, so a receiver's onBind runs
// only when a bind broadcast is handed to it (see FrontiaPushMessageReceiver).
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		if (PushSettings.debug) {
			Log.d(PushSettings.TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
		}
	}
}

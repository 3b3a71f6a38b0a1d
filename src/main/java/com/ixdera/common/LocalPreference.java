/*
 * Names the LOCAL_PREFERENCE file for on-device settings and identifiers, and lists its key names
 * for the inherited String-key accessors.
 */
package com.ixdera.common;

import android.content.Context;

public class LocalPreference extends PreferenceStore {

	public LocalPreference(Context context) {
		super(context, "LOCAL_PREFERENCE");
	}
	
	public static enum LocalKey {
		IS_FIRST_LOGIN,IS_OPEN_FLOW_NOTIFY,IS_NOTIFY_WHEN_FLOW_LESS,IS_REC_NOTIFY,IS_SHAKE,
		IS_SOUND,IS_AUTO_CHECK_VERSION,ATTENTION_ID,SKIP_WEIXIN_TEACH,SKIP_YIXIN_TEACH,CHANNEL_ID,MACHINE_ID
	}
}

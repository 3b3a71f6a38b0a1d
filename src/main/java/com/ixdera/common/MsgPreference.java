/*
 * Binds the inherited PreferenceStore accessors to the MSG_PREFERENCE file.
 */
package com.ixdera.common;

import android.content.Context;

public class MsgPreference extends PreferenceStore {

	public MsgPreference(Context context) {
		super(context, "MSG_PREFERENCE");
	}

}

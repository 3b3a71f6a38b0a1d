/*
 * Writes the checkbox state to YixinBandActivity's preferences under SKIP_YIXIN_TEACH each time it
 * changes; nothing else reacts here.
 */
package com.ixdera.share.activity.beans;

import android.widget.CompoundButton;

import com.ixdera.common.LocalPreference.LocalKey;

class YixinBandCheckListener implements CompoundButton.OnCheckedChangeListener {

	final YixinBandActivity activity;

	YixinBandCheckListener(YixinBandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.saveBoolean(
				LocalKey.SKIP_YIXIN_TEACH.name(), isChecked);
	}
}

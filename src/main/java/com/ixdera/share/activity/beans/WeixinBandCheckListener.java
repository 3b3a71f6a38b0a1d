/*
 * Writes the checkbox state to WeixinBandActivity's preferences under SKIP_WEIXIN_TEACH each time
 * it changes; nothing else reacts to the toggle here.
 */
package com.ixdera.share.activity.beans;

import android.widget.CompoundButton;

import com.ixdera.common.LocalPreference.LocalKey;

class WeixinBandCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WeixinBandActivity activity;

	WeixinBandCheckListener(WeixinBandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.preferences.saveBoolean(
				LocalKey.SKIP_WEIXIN_TEACH.name(), isChecked);
	}
}

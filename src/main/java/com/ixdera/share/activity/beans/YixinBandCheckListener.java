package com.ixdera.share.activity.beans;

import android.widget.CompoundButton;

import com.ixdera.common.LocalPreference.LocalKey;

class YixinBandCheckListener implements CompoundButton.OnCheckedChangeListener {

	final YixinBandActivity activity;

	YixinBandCheckListener(YixinBandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Each toggle saves the checked state at once under SKIP_YIXIN_TEACH.
		activity.accountBinder.saveBoolean(
				LocalKey.SKIP_YIXIN_TEACH.name(), arg1);
	}
}

/*
 * Keeps the last channel and machine identifiers reported for push in LocalPreference. It tells
 * callers whether a new pair differs from the stored one and can optionally store it.
 */
package com.ixdera.share.reciver;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.common.LocalPreference;

/**
 * 本地保存BindID工具类
 * 
 */
public class PushIdStore {

	public static String defaultValue = "";

	/**
	 * 与已保存的不同时返回true；save为true时同时保存
	 */
	public static boolean saveIfChanged(Context context, String channelId, String machine, boolean save) {
		LocalPreference localPreference = new LocalPreference(context);

		String oldChannelId = localPreference.getString(LocalPreference.LocalKey.CHANNEL_ID.name());
		String oldMachine = localPreference.getString(LocalPreference.LocalKey.MACHINE_ID.name());

		// An empty stored value counts as a change. For example, stored c1/m1 with arguments c1/m1
		// returns false, while c2/m1, or an empty stored machine, returns true.
		if (TextUtils.isEmpty(oldChannelId) || TextUtils.isEmpty(oldMachine)
				|| !oldChannelId.equals(channelId) || !oldMachine.equals(machine)) {
			if (save) {
				localPreference.putString(LocalPreference.LocalKey.CHANNEL_ID.name(), channelId);
				localPreference.putString(LocalPreference.LocalKey.MACHINE_ID.name(), machine);
			}
			return true;
		} else {
			return false;
		}
	}
}

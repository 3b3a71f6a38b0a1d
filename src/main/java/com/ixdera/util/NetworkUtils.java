/*
 * Classifies the active network as 0, 1 or 2 from ConnectivityManager's active network info.
 */
package com.ixdera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * get current network type
	 * 
	 * @return 0 if no usable network, 1 for a connected mobile network, 2 for
	 *         any other available network
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		// A null context or no active network returns 0.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo == null) {
				return netType;
			}
			int nType = networkInfo.getType();
			if (networkInfo.isAvailable()) {
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					// An available mobile network that is not CONNECTED still returns 0, while any
					// other available type returns 2 without a state check.
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						netType = 1;
					}
				} else {
					netType = 2;
				}
			}
		}
		return netType;
	}

}

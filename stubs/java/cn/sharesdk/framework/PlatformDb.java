// Stand-in for the sharing SDK's PlatformDb (the SDK is served by no registry as a jar): a platform's
// stored account data, kept in the app's SharedPreferences file "sharesdk_<platform name>".
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private static final String KEY_AUTHORIZED = "authorized";

	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	/** A stored value such as "nickname", or null when none is stored. */
	public String get(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	boolean isAuthorized() {
		return prefs.getBoolean(KEY_AUTHORIZED, false);
	}

	void setAuthorized() {
		prefs.edit().putBoolean(KEY_AUTHORIZED, true).commit();
	}

	void removeAccount() {
		prefs.edit().clear().commit();
	}
}

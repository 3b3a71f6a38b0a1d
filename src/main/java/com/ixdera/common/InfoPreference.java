/*
 * Stores values in the INF_ARG_PREFERENCE file, keyed by an InfoKey constant's name. Each string
 * is encrypted with DesCipher when written and decrypted when read.
 */
package com.ixdera.common;

import android.content.Context;

import com.ixdera.util.DesCipher;

public class InfoPreference extends PreferenceStore {
	
	public InfoPreference(Context context ){
		super(context, "INF_ARG_PREFERENCE");
	}

	/**
	 * This overloads the parent's putString(String, String) rather than overriding it, so a value
	 * written through the String-key overload is stored unencrypted.
	 */
	public void putString(InfoKey key , String value ){
		super.putString(key.name(), DesCipher.encrypt(value));
	}
	
	public String getString(InfoKey key ){
		// An absent key returns null without calling decrypt. The inherited getString(String)
		// still returns the stored ciphertext unchanged.
		String value = super.getString(key.name());
        return value  == null ? null : DesCipher.decrypt(value);
	}
	
	public static enum InfoKey
	{
		LOGIN_USER_ID,LOGIN_PHONE_NUMBER,LOGIN_SECRET,USER_SCORE_COUNT,USER_MSG_COUNT,USER_SYS_MSG_COUNT,CURR_LOAD_BG,
		USER_PCODE,USER_XCODE,INVITE_CODE,NICK_NAME,ICON_PATH,FLOW_NOTIFY,FLOW_USED,NEW_VERSION,THRESHOLD_VALUE,
		MOBILE_PREFIX,UNIC_PREFIX,CDMA_PREFIX,IP_PREFIX,ACCESS_TOKEN,SYS_DATE,FRIEND_TRADE_SCORE,FRIEND_TRADE_NUM
	}
}

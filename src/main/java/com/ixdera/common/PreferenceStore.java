/*
 * Wraps one named SharedPreferences file in private mode. Every call fetches the file by name, and
 * every write is committed synchronously before the call returns. Subclasses only fix the file
 * name, and some add key types.
 */
package com.ixdera.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private Context context;
	private String prefsName;
	
	public PreferenceStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}
	
	/**
	 * commit() writes to disk on the calling thread, and its boolean result is dropped, so a
	 * failed write goes unreported.
	 */
	public void putString(String key, String val) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, val).commit();
	}
	
	public String getString(String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	public void putInt(String key, int val) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, val).commit();
	}
	
	/**
	 * base is returned when the key is absent, for example getInt("k", 3) gives 3 on a fresh file.
	 */
	public int getInt(String key,int base) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, base);
	}
	
	/**
	 * Doubles are read from string values. A missing key yields "0" and returns 0.0. A non-numeric
	 * string makes Double.valueOf throw NumberFormatException, and a value stored under another
	 * type makes getString throw ClassCastException.
	 */
	public double getDouble(String key){
	    SharedPreferences	 sharedPreferences = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
	    return Double.valueOf(sharedPreferences.getString(key, "0"));
	}
	public void saveBoolean(String key, boolean val) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, val).commit();
	}
	
	public boolean getBoolean(String key, boolean def) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
	}
	
	public void remove(String key) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
	
	/**
	 * Removes every key in this file only. The other PreferenceStore files are untouched.
	 */
	public void clear() {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
	}
}

/*
 * Checks that InfoPreference writes a keyed value into the INF_ARG_PREFERENCE file in a form
 * unlike the plain text, and reads it back plain. After remove, both the string and int readers
 * see nothing.
 */
package com.ixdera.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPreferenceTest {

	@Test
	public void keyedValuesAreStoredEncryptedAndReadBackPlain() {
		Context context = RuntimeEnvironment.getApplication();
		InfoPreference pref = new InfoPreference(context);
		pref.putString(InfoPreference.InfoKey.LOGIN_SECRET, "s-81c3e5a7");

		// Reads the raw value directly, keyed by the enum's name, so InfoPreference's decoding is
		// bypassed.
		String stored = context.getSharedPreferences("INF_ARG_PREFERENCE", Context.MODE_PRIVATE)
				.getString("LOGIN_SECRET", null);
		assertNotEquals("s-81c3e5a7", stored);
		assertEquals("s-81c3e5a7", pref.getString(InfoPreference.InfoKey.LOGIN_SECRET));

		pref.remove(InfoPreference.InfoKey.LOGIN_SECRET.name());
		assertNull(pref.getString(InfoPreference.InfoKey.LOGIN_SECRET));
		// With the key removed, the int reader falls back to the default it was given.
		assertEquals(-1, pref.getInt(InfoPreference.InfoKey.LOGIN_SECRET.name(), -1));
	}
}

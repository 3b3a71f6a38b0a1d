/*
 * Wraps Android's Base64 with NO_WRAP, so encoded text is a single line with no line breaks.
 */
package com.ixdera.util;

import android.util.Base64;

/**
 * Base64 for DesCipher's cipher text.
 */
public class Base64Codec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}

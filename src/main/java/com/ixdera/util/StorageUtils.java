/*
 * Picks the directory the app stores files under and measures its free space. The external storage
 * root is used when it is mounted, else the app's cache directory, and the free byte count is read
 * from that same path.
 */
package com.ixdera.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	public static boolean isExternalStorageMounted() {
		final String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static String getStoragePath(Context context) {
		File path = null;
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = context.getCacheDir();
		}
		StringBuilder sb = new StringBuilder();
		// The path always ends in a slash, so callers append relative names directly, as the
		// download tests do with LLFB/apk.
		sb.append(path.toString()).append("/");
		return sb.toString();
	}
	
	public static long getAvailableStorageSize(Context context) {
		long ret = 0;
		StatFs stat = new StatFs(getStoragePath(context));
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		ret = blockSize * availableBlocks;
		return ret;
	}
	
	public static boolean hasEnoughStorage(Context context, long size) {
		// The comparison is strict, so a size equal to the free space counts as not enough.
		return getAvailableStorageSize(context) > size;
	}
}

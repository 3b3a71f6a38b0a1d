/*
 * Small device and package helpers: dp conversion, the app's own version, SIM and device ids,
 * installed-package checks and starting the package installer. Each call reads fresh from the
 * system, and lookup failures become 0, an empty string or false rather than exceptions.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;

public class DensityUtil {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 当前客户端版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 当前客户端版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return (info == null || info.versionName == null) ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for no extra details; a missing package is the only failure handled, and
			// it yields null.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * IMSI; "" without a SIM, a telephony service or the permission to read it.
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		try {
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * IMEI; "" without a telephony service or the permission to read it.
	 */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "";
		}
		try {
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 检查应用是否已安装
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			// Only whether the lookup succeeds matters; the returned info is unused.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk，path为存储根目录下的相对路径，如"LLFB/apk/xx.apk"
	 */
	public static void installApk(Context context, String path) {
		// The storage root and path are joined by plain concatenation, with no separator added.
		File file = new File(StorageUtils.getStoragePath(context) + path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, or Android
		// throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Started through the application: the download thread calls this too.
		context.getApplicationContext().startActivity(intent);
	}
}

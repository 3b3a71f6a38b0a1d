/*
 * Formatting and date helpers for display: masked mobile numbers, share text, counts, sizes, day
 * differences, zodiac index and directory creation. All are static and keep no state apart from
 * the constant zodiac table.
 */
package com.ixdera.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhoneUtil {

	// 每月中第二个星座开始的日期（1月20日水瓶座，2月19日双鱼座……12月22日摩羯座）
	private static final int[] STAR_START_DAYS = { 20, 19, 21, 20, 21, 22, 23,
			23, 23, 24, 23, 22 };

	/**
	 * 手机号中间4位显示为*，如13812345678显示为138****5678；不是11位的原样返回
	 */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		// Keeps characters 0 to 2 and 7 to 10, and replaces 3 to 6.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/**
	 * 分享内容：url不为空且内容中没有时，接在内容后面
	 */
	public static String buildShareContent(String content, String url,
			String name, Context context) {
		if (content == null) {
			content = "";
		}
		if (!TextUtils.isEmpty(url) && !content.contains(url)) {
			content = content + " " + url;
		}
		return content;
	}

	/**
	 * 下载量：不足1万原样显示，1万以上显示为x.x万
	 */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// %.1f rounds, so 12345 gives 1.2万 and 19999 gives 2.0万.
		return String.format(Locale.US, "%.1f万", count / 10000f);
	}

	/**
	 * 字节数转为M，保留两位小数（不带单位）
	 */
	public static String formatSize(long size) {
		// Example: 1572864 bytes is 1.5 M, shown as 1.50.
		return String.format(Locale.US, "%.2f", size / 1024f / 1024f);
	}

	/**
	 * from到to相隔的天数，to在from之前时为负数
	 */
	public static long daysBetween(Date from, Date to) {
		// Division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
		return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
	}

	/**
	 * 解析yyyy-MM-dd格式的日期，格式不对时返回null
	 */
	public static Date parseDate(String date) {
		try {
			// A new formatter on each call means no instance is shared between threads; date must
			// be non-null, since only ParseException is caught.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 星座序号（month为1-12）：0摩羯座 1水瓶座 2双鱼座 3白羊座 4金牛座 5双子座 6巨蟹座 7狮子座
	 * 8处女座 9天秤座 10天蝎座 11射手座
	 */
	public static int getStarIndex(int month, int day) {
		// Example: January 19 is before 20 and gives 0, January 20 gives 1, and December 22 gives
		// 12 % 12 = 0. A month outside 1 to 12 makes the table lookup throw.
		if (day < STAR_START_DAYS[month - 1]) {
			return month - 1;
		}
		return month % 12;
	}

	/**
	 * 目录不存在时创建（含上级目录）
	 */
	public static void createDir(String path) {
		File dir = new File(path);
		// An existing path is left as it is, even if it is a file.
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}

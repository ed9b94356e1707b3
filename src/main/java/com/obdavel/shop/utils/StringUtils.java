/*
 * Formats times and small numbers as text, and parses longs leniently.
 */
package com.obdavel.shop.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与数字格式
 */
public class StringUtils {

	/** 毫秒时间转为 yyyy-MM-dd HH:mm:ss */
	public static String getTime(long time) {
		// A new SimpleDateFormat on each call avoids sharing that non-thread-safe class; the
		// device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/** 小于10时前补0，如 5 → "05" */
	public static String addZero(int num) {
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/** 转为long，不是数字时为0 */
	public static long toLong(String str) {
		try {
			// Same lenient rule as StringUtil.getInt: null, blank or non-numeric text gives 0.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

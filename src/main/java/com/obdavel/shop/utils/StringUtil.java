/*
 * String checks: blank detection by trimming, and a lenient int parse.
 */
package com.obdavel.shop.utils;

/**
 * 字符串判断
 */
public class StringUtil {

	/** null、空串或只有空白时为true */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/** 转为整数，不是整数时为0 */
	public static int getInt(String str) {
		try {
			// trim lets " 12 " give 12; null, "1.5" or out-of-range text all give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

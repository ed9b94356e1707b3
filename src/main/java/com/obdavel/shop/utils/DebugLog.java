/*
 * Thin wrappers over android.util.Log that print only when Constants.IS_DEBUG is true, with the
 * same tags and levels.
 */
package com.obdavel.shop.utils;

import android.util.Log;

import com.obdavel.shop.constants.Constants;

/**
 * 日志：只在测试阶段（Constants.IS_DEBUG）输出
 */
public class DebugLog {

	public static void i(String tag, String msg) {
		if (Constants.IS_DEBUG) {
			// String.valueOf turns a null message into the text "null", so callers can pass
			// e.getMessage(), which may be null.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (Constants.IS_DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (Constants.IS_DEBUG) {
			Log.w(tag, String.valueOf(msg), tr);
		}
	}

	public static void e(String tag, String msg) {
		if (Constants.IS_DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

/*
 * Static helpers that read typed values out of an Android org.json JSONObject without throwing,
 * and that post android.os.Message objects to a Handler. Each getter first checks
 * valueIsEqualsNull, then reads the value. It falls back to a default when the object is null,
 * when StringUtil.isNull rejects the key, when the key is missing or null, or when the read throws
 * a JSONException, which is printed with printStackTrace.
 */
package com.obdavel.shop.network;

import android.os.Handler;
import android.os.Message;

import com.obdavel.shop.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里主要放置json一些常用的api
 *
 */
public class JsonParseUtilBase {

	public static final String TAG = "JsonParseUtilBase";

	/**
	 * Removes a single leading U+FEFF character only. A null input passes through unchanged, and a
	 * string without the mark is returned as is.
	 */
	public static String stripBom(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

	public static boolean hasValue(JSONObject jsonObject, String key) throws JSONException {
		return jsonObject.has(key);
	}

	/**
	 * Builds a new Message rather than taking one from Message.obtain, and the handler must not be
	 * null. The overloads below differ only in also setting arg1 or in leaving obj unset.
	 */
	public static void sendMsgToHandler(Handler handler, int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	public static void sendMsgToHandler(Handler handler, int what, Object obj, int flag) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = flag;
		handler.sendMessage(msg);
	}
	
	public static void sendMsgToHandler(Handler handler, int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * 判断jsonObject中key这个字段是否缺失或是一个null值
	 *
	 * @param jsonObject
	 *            jsonObject不能为空
	 * @return 如果不包含key这个字段，或者这个字段的值是null，返回true
	 * @throws JSONException
	 *             如果解析失败，抛出异常
	 */
	public static boolean valueIsEqualsNull(JSONObject jsonObject, String key) throws JSONException {
		boolean isNull = false;
		if (!jsonObject.has(key)) {
			isNull = true;
		} else {
			// Android's getString turns any value into text, so both a JSON null and the string
			// "null" count as absent. For example, {"a":null} and {"a":"null"} both return true
			// for key "a".
			String value = jsonObject.getString(key);
			if ("null".equals(value)) {
				isNull = true;
			}
		}

		return isNull;
	}

	/**
	 * 根据json的key获取value
	 *
	 * @param jsonObject
	 *            不能为null
	 * @param key
	 *            不能为null
	 * @return jsonObject包含key字符串value返回value。jsonObject的value为空，返回""
	 */
	public static String getStringValue(JSONObject jsonObject, String key) {
		String value = "";

		if (jsonObject != null
				&& !StringUtil.isNull(key)) {
			try {
				// Skipping the read for a missing or null key keeps the default "" instead of
				// returning the text "null".
				if (!valueIsEqualsNull(jsonObject, key)) {
					value = jsonObject.getString(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	public static String getStringValue(JSONObject jsonObject, String key, String defaultValue) {
		String value = defaultValue;

		if (jsonObject != null
				&& !StringUtil.isNull(key)) {
			try {
				if (!valueIsEqualsNull(jsonObject, key)) {
					value = jsonObject.getString(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 根据json的key获取value
	 *
	 * @param jsonObject
	 *            不能为null
	 * @param key
	 *            不能为null
	 * @return jsonObject包含key返回对应的long值。jsonObject的value为空或解析失败，返回0
	 */
	public static long getLongValue(JSONObject jsonObject, String key) {
		long value = 0;

		if (jsonObject != null
				&& !StringUtil.isNull(key)) {
			try {
				if (!valueIsEqualsNull(jsonObject, key)) {
					// A value that getLong cannot convert throws a JSONException. It is caught
					// below, so the method returns 0, the same as for a missing key.
					value = jsonObject.getLong(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 根据json的key获取value
	 *
	 * @param jsonObject
	 *            不能为null
	 * @param key
	 *            不能为null
	 * @return jsonObject包含key返回对应的int值。jsonObject的value为空或解析失败，返回0
	 */
	public static int getIntValue(JSONObject jsonObject, String key) {
		int value = 0;

		if (jsonObject != null
				&& !StringUtil.isNull(key)) {
			try {
				if (!valueIsEqualsNull(jsonObject, key)) {
					value = jsonObject.getInt(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	/**
	 * 根据json的key获取value
	 *
	 * @return 取不到值时返回defaultVulue
	 */
	public static boolean getBooleanValue(JSONObject jsonObject, String key,
										  boolean defaultValue) {

		if (jsonObject != null
				&& !StringUtil.isNull(key)) {
			try {
				if (!valueIsEqualsNull(jsonObject, key)) {
					// The parameter doubles as the result, so it keeps the caller's default unless
					// getBoolean succeeds.
					defaultValue = jsonObject.getBoolean(key);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return defaultValue;
	}
}

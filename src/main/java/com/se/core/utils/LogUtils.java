/*
 * Wraps android.util.Log behind a global isDebug switch and a per-tag weight table: a message is
 * logged only if isDebug is true and its tag is in tagMap with a weight above zero. With the
 * entries shown, SEAPI messages pass while OpenGL and unlisted tags are dropped.
 */
package com.se.core.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LogUtils {
	public static boolean isDebug = false;

	// key is TAG, value is weight
	public static Map<String, Integer> tagMap = new HashMap<String, Integer>() {
		{
			put("OpenGL", 0);
			put("SEAPI", 1);
		}
	};

	public static boolean isSet(String tag) {
		return tagMap.containsKey(tag) && (tagMap.get(tag) > 0);
	}

	public static void i(String tag, String msg) {
		if (isDebug && isSet(tag)) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug && isSet(tag)) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug && isSet(tag)) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug && isSet(tag)) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug && isSet(tag)) {
			Log.v(tag, msg);
		}
	}
}

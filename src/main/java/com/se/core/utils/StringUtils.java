package com.se.core.utils;

public final class StringUtils {
	/**
	 * True for null or "". Whitespace counts as content.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}

package com.installshield.util;

/**
 * String helpers.
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * Replaces every occurrence of a string by another.
	 */
	public static String replace(String s, String find, String replacement) {
		return s == null ? null : s.replace(find, replacement);
	}

	/**
	 * @return true for an empty string or one of white space only
	 */
	public static boolean isWhitespace(String s) {
		return s.trim().length() == 0;
	}
}

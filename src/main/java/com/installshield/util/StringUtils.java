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
		if (s == null || find.length() == 0) {
			return s;
		}
		StringBuffer result = new StringBuffer();
		int start = 0;
		int found;
		while ((found = s.indexOf(find, start)) >= 0) {
			result.append(s.substring(start, found)).append(replacement);
			start = found + find.length();
		}
		return result.append(s.substring(start)).toString();
	}

	/**
	 * @return true for an empty string or one of white space only
	 */
	public static boolean isWhitespace(String s) {
		return s.trim().length() == 0;
	}
}

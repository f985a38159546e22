package com.installshield.util;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Converts locales to and from their encoded form, language[_country[_variant]]
 * (for example "pt_BR").
 */
public class LocaleUtils {

	private LocaleUtils() {
	}

	/**
	 * Returns the encoded form of a locale.
	 */
	public static String encodeLocale(Locale locale) {
		return locale.toString();
	}

	/**
	 * Returns the locale of an encoded form.
	 */
	public static Locale decodeLocale(String encodedLocale) {
		StringTokenizer parts = new StringTokenizer(encodedLocale, "_");
		String language = parts.hasMoreTokens() ? parts.nextToken() : "";
		String country = parts.hasMoreTokens() ? parts.nextToken() : "";
		String variant = parts.hasMoreTokens() ? parts.nextToken("").substring(1) : "";
		return new Locale(language, country, variant);
	}
}

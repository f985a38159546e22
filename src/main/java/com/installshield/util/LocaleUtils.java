package com.installshield.util;

import java.util.Locale;

/**
 * Converts locales to and from their encoded form, language[_country[_variant]]
 * (for example "pt_BR").
 */
public class LocaleUtils {

	private LocaleUtils() {
	}

	/**
	 * Returns the encoded form of a locale; Hebrew keeps its old code "iw".
	 */
	public static String encodeLocale(Locale locale) {
		return locale.getLanguage().equals("he") ? "iw" + locale.toString().substring(2) : locale.toString();
	}

	/**
	 * Returns the locale of an encoded form.
	 */
	public static Locale decodeLocale(String encodedLocale) {
		String[] parts = encodedLocale.split("_", 3);
		return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
	}

	/**
	 * Returns the name of the localized variant of a file: the parts of the
	 * locale up to the scope (1 language, 2 country, 3 variant; 0 none) are
	 * put before the extension, as in readme_de_AT.txt.
	 */
	public static String createLocalizedFileName(String fileName, Locale locale, int scope) {
		String[] parts = {locale.getLanguage(), locale.getCountry(), locale.getVariant()};
		StringBuffer suffix = new StringBuffer();
		for (int i = 0; i < scope && i < parts.length && parts[i].length() > 0; i++) {
			suffix.append('_').append(parts[i]);
		}
		int dot = fileName.lastIndexOf('.');
		if (dot <= Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(java.io.File.separatorChar))) {
			dot = fileName.length();
		}
		return fileName.substring(0, dot) + suffix + fileName.substring(dot);
	}
}

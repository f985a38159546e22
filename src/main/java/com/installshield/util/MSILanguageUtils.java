/*
 * Maps numeric language id strings to encoded locale strings and to Locale objects, and back
 * again, using two long if/else chains over the constants declared here. Id to encoded locale uses
 * exact string equality. Encoded locale to id uses prefix tests. The Locale paths call LocaleUtils
 * to encode or decode and then reuse those two chains. The public methods are thin wrappers, or
 * loops that apply a wrapper to each array element. The "MPSupported" variants take the encoded
 * result and cut it down to its language code, except for pt_BR and zh_TW. No state is kept, and
 * each single-string conversion returns null for null or blank input and for any value that
 * matches no branch.
 */
package com.installshield.util;

import java.util.Locale;

/**
 * Has only static final constants and static methods and no mutable fields, so calls need no
 * instance and no particular order.
 */
public class MSILanguageUtils {

    // Afrikaans 
    public static final String LANGID_AFRIKAANS = "1078";
    // Albanian 
    public static final String LANGID_ALBANIAN = "1052";
    /**
     * The encoded-to-id chain tests locale codes like this one as prefixes, so a two-letter value
     * catches any string that begins with it; for example "sq_AL" gives "1052".
     */
    public static final String LOCALE_ALBANIAN = "sq";
    // Arabic 
    public static final String LOCALE_ARABIC = "ar";
    // Arabic (Egypt) 
    public static final String LANGID_ARABIC_EGYPT = "3073";
    public static final String LOCALE_ARABIC_EGYPT = "ar_EG";
    // Arabic (Iraq) 
    public static final String LANGID_ARABIC_IRAQ = "2049";
    public static final String LOCALE_ARABIC_IRAQ = "ar_IQ";
    // Arabic (Saudi Arabia) 
    public static final String LANGID_ARABIC_SAUDI_ARABIA = "1025";
    public static final String LOCALE_ARABIC_SAUDI_ARABIA = "ar_SA";
    // Basque 
    public static final String LANGID_BASQUE = "1069";
    // Byelorussian 
    public static final String LANGID_BYELORUSSIAN = "1059";
    public static final String LOCALE_BYELORUSSIAN = "be";
    // Bulgarian 
    public static final String LANGID_BULGARIAN = "1026";
    public static final String LOCALE_BULGARIAN = "bg";
    // Catalan 
    public static final String LANGID_CATALAN = "1027";
    public static final String LOCALE_CATALAN = "ca";
    // Chinese 
    public static final String LOCALE_CHINESE = "zh";
    // Chinese (Hong Kong) 
    public static final String LANGID_CHINESE_HONG_KONG = "3076";
    public static final String LOCALE_CHINESE_HONG_KONG = "zh_HK";
    // Chinese (Simplified) 
    public static final String LANGID_CHINESE_SIMPLIFIED = "2052";
    // Chinese (Taiwan) 
    public static final String LOCALE_CHINESE_TAIWAN = "zh_TW";
    // Chinese (Traditional) 
    public static final String LANGID_CHINESE_TRADITIONAL = "1028";
    // Croatian 
    public static final String LANGID_CROATIAN = "1050";
    public static final String LOCALE_CROATIAN = "hr";
    // Czech 
    public static final String LANGID_CZECH = "1029";
    public static final String LOCALE_CZECH = "cs";
    // Danish 
    public static final String LANGID_DANISH = "1030";
    public static final String LOCALE_DANISH = "da";
    // Dutch 
    public static final String LANGID_DUTCH = "1043";
    public static final String LOCALE_DUTCH = "nl";
    // Dutch (Belgian) 
    public static final String LANGID_DUTCH_BELGIAN = "2067";
    public static final String LOCALE_DUTCH_BELGIAN = "nl_BE";
    // English 
    public static final String LOCALE_ENGLISH = "en";
    // English (Australian) 
    public static final String LANGID_ENGLISH_AUSTRALIAN = "3081";
    public static final String LOCALE_ENGLISH_AUSTRALIAN = "en_AU";
    // English (UK) 
    public static final String LANGID_ENGLISH_UK = "2057";
    public static final String LOCALE_ENGLISH_UK = "en_GB";
    // English (US) 
    public static final String LANGID_ENGLISH_US = "1033";
    public static final String LOCALE_ENGLISH_US = "en_US";
    // Estonian 
    public static final String LANGID_ESTONIAN = "1061";
    public static final String LOCALE_ESTONIAN = "et";
    // Faeroese 
    public static final String LANGID_FAEROESE = "1080";
    // Farsi 
    public static final String LANGID_FARSI = "1065";
    // French 
    public static final String LOCALE_FRENCH = "fr";
    // French (Belgian) 
    public static final String LANGID_FRENCH_BELGIAN = "2060";
    public static final String LOCALE_FRENCH_BELGIAN = "fr_BE";
    // French (Canadian) 
    public static final String LANGID_FRENCH_CANADA = "3084";
    public static final String LOCALE_FRENCH_CANADA = "fr_CA";
    // French (Standard) 
    public static final String LANGID_FRENCH_FRANCE = "1036";
    public static final String LOCALE_FRENCH_FRANCE = "fr_FR";
    // German 
    public static final String LANGID_GERMAN = "1031";
    public static final String LOCALE_GERMAN = "de";
    // German (Austrian) 
    public static final String LANGID_GERMAN_AUSTRIAN = "3079";
    public static final String LOCALE_GERMAN_AUSTRIAN = "de_AT";
    // German (Swiss) 
    public static final String LANGID_GERMAN_SWISS = "2055";
    public static final String LOCALE_GERMAN_SWISS = "de_CH";
    // Greek 
    public static final String LANGID_GREEK = "1032";
    public static final String LOCALE_GREEK = "el";
    // Finnish 
    public static final String LANGID_FINNISH = "1035";
    public static final String LOCALE_FINNISH = "fi";
    // Hebrew 
    public static final String LANGID_HEBREW = "1037";
    /**
     * Hebrew is matched under "iw". A string that begins "he" matches no branch in the
     * encoded-to-id chain and returns null.
     */
    public static final String LOCALE_HEBREW = "iw";
    // Hungarian 
    public static final String LANGID_HUNGARIAN = "1038";
    public static final String LOCALE_HUNGARIAN = "hu";
    // Icelandic 
    public static final String LANGID_ICELANDIC = "1039";
    public static final String LOCALE_ICELANDIC = "is";
    // Indonesian 
    public static final String LANGID_INDONESIAN = "1057";
    // Italian 
    public static final String LANGID_ITALIAN = "1040";
    public static final String LOCALE_ITALIAN = "it";
    // Italian (Swiss) 
    public static final String LANGID_ITALIAN_SWISS = "2064";
    public static final String LOCALE_ITALIAN_SWISS = "it_CH";
    // Japanese 
    public static final String LANGID_JAPANESE = "1041";
    public static final String LOCALE_JAPANESE = "ja";
    // Korean 
    public static final String LANGID_KOREAN = "1042";
    public static final String LOCALE_KOREAN = "ko";
    // Korean (Johab) 
    public static final String LANGID_KOREAN_JOHAB = "2066";
    // Latvian 
    public static final String LANGID_LATVIAN = "1062";
    public static final String LOCALE_LATVIAN = "lv";
    // Lithuanian 
    public static final String LANGID_LITHUANIAN = "1063";
    public static final String LOCALE_LITHUANIAN = "lt";
    // Norwegian (Bokmal) 
    public static final String LANGID_NORWEGIAN = "1044";
    public static final String LOCALE_NORWEGIAN = "no";
    // Norwegian (Nynorsk) 
    public static final String LANGID_NORWEGIAN_NYNORSK = "2068";
    /**
     * This value has a third segment, and because it also begins with "no", the Nynorsk test must
     * run before the plain Norwegian fallback; "no_NO" alone gives "1044".
     */
    public static final String LOCALE_NORWEGIAN_NYNORSK = "no_NO_NY";
    // Polish 
    public static final String LANGID_POLISH = "1045";
    public static final String LOCALE_POLISH = "pl";
    // Portuguese 
    public static final String LOCALE_PORTUGUESE = "pt";
    // Portuguese (Brazilian) 
    public static final String LANGID_PORTUGUESE_BRAZIL = "1046";
    public static final String LOCALE_PORTUGUESE_BRAZIL = "pt_BR";
    // Portuguese (Portugal) 
    public static final String LANGID_PORTUGUESE_PORTUGAL = "2070";
    public static final String LOCALE_PORTUGUESE_PORTUGAL = "pt_PT";
    // Romanian 
    public static final String LANGID_ROMANIAN = "1048";
    public static final String LOCALE_ROMANIAN = "ro";
    // Russian 
    public static final String LANGID_RUSSIAN = "1049";
    public static final String LOCALE_RUSSIAN = "ru";
    // Serbian 
    public static final String LOCALE_SERBIAN = "sr";
    // Serbian (Cyrillic) 
    public static final String LANGID_SERBIAN_CYRILLIC = "3098";
    // Serbian (Latin) 
    public static final String LANGID_SERBIAN_LATIN = "2074";
    // Slovak 
    public static final String LANGID_SLOVAK = "1051";
    public static final String LOCALE_SLOVAK = "sk";
    // Solvenian 
    public static final String LANGID_SOLVENIAN = "1060";
    public static final String LOCALE_SOLVENIAN = "sl";
    // Spanish 
    public static final String LANGID_SPANISH = "1034";
    public static final String LOCALE_SPANISH = "es";
    // Spanish (Modern Sort) 
    public static final String LANGID_SPANISH_MODERN_SORT = "3082";
    // Spanish (Mexico) 
    public static final String LANGID_SPANISH_MEXICO = "2058";
    public static final String LOCALE_SPANISH_MEXICO = "es_MX";
    // Swedish 
    public static final String LANGID_SWEDISH = "1053";
    public static final String LOCALE_SWEDISH = "sv";
    // Thai 
    public static final String LANGID_THAI = "1054";
    public static final String LOCALE_THAI = "th";
    // Turkish 
    public static final String LANGID_TURKISH = "1055";
    public static final String LOCALE_TURKISH = "tr";
    // Ukranian 
    public static final String LANGID_UKRANIAN = "1058";
    public static final String LOCALE_UKRANIAN = "uk";
    // Vietnamese 
    public static final String LANGID_VIETNAMESE = "1066";

    private static final String LANGID_DEFAULT = LANGID_ENGLISH_US;
    private static final String LOCALE_DEFAULT = LOCALE_ENGLISH_US;

    /**
     * Converts the specified encoded locale to a language id.
     * @return languageID String
     * @param encodedLocale String
     */
    public static final String convertEncodedLocaleToLanguageId( String encodedLocale ) {
	// Matching is case-sensitive and works on prefixes, so "en_CA" gives "1033" while "EN_us"
	// gives null.
	return internalConvertEncodedLocaleToLanguageId( encodedLocale );
    }
    /**
     * Converts an array of encoded locales to language ids.
     * @return String[]
     * @param encodedLocales String[]
     */
    public static final String[] convertEncodedLocalesToLanguageIds( String[] encodedLocales ) {
	// The result has the same length and order as the input. A null array throws
	// NullPointerException on the length read, while a null or blank element only produces a null
	// entry.
	String[] languageIds = new String[encodedLocales.length];
	for ( int i = 0; i < encodedLocales.length; i++ ) {
	    languageIds[i] = internalConvertEncodedLocaleToLanguageId( encodedLocales[i] );
	}
	return languageIds;
    }
    /**
     * Converts the specified language id to a locale in encoded form.
     * @return encodedLocale 
     * @param languageID String
     */
    public static final String convertLanguageIdToEncodedLocale( String languageID ) {
	// The id must equal a constant exactly, so " 1033" with a leading space or "01033" gives null,
	// even though the blank check trims.
	return internalConvertLanguageIdToEncodedLocale( languageID );
    }
    /**
     * Converts the specified language id to a java.util.locale.
     * @return locale 
     * @param languageID String
     */
    public static final Locale convertLanguageIdToLocale( String languageID ) {
	// Returns null for ids with no branch in the id-to-encoded chain, such as "1078", because only
	// mapped ids produce a Locale.
	return internalConvertLanguageIdToLocale( languageID );
    }
    /**
     * Converts the specified language id to an MP supported encoded locale.
     * Only pt_BR and zh_TW keep their country; all others are reduced to the language.
     * @return String
     * @param languageID String
     */
    public static final String convertLanguageIdToMPSupportedEncodedLocale( String languageID ) {
	// Example: "2057" becomes "en_GB" here and is cut to its language below, while "1046" becomes
	// "pt_BR" and is returned whole.
	String encodedLocale = internalConvertLanguageIdToEncodedLocale( languageID );
	// Unmapped or blank ids stop here, so decodeLocale is not called on a null value.
	if ( encodedLocale == null || encodedLocale.trim().length() <= 0 ) {
	    return null;
	}
	// Only these two results keep their country. "1028" gives "zh_TW" and is kept, but "3076"
	// gives "zh_HK", which falls through and is cut to its language.
	if ( encodedLocale.equals( LOCALE_PORTUGUESE_BRAZIL ) || encodedLocale.equals( LOCALE_CHINESE_TAIWAN ) ) {
	    return encodedLocale;
	}
 	// Returns only the language code of the Locale that LocaleUtils decodes, dropping any country
 	// or variant segment.
 	return LocaleUtils.decodeLocale(encodedLocale).getLanguage();
    }
    /**
     * Converts the specified language id to an MP supported java.util.locale
     * @return locale 
     * @param languageID String
     */
    public static final Locale convertLanguageIdToMPSupportedLocale( String languageID ) {
	// Stays null when the id has no mapping, so callers must handle a null Locale.
	Locale locale = null;
	// Goes through the reduced string, so "2057" yields a language-only Locale while "1046" still
	// decodes with its Brazil country.
	String encodedLocale = convertLanguageIdToMPSupportedEncodedLocale( languageID );
	if ( encodedLocale != null && encodedLocale.trim().length() > 0 ) {
	    locale = LocaleUtils.decodeLocale( encodedLocale );
	}
	return locale;
    }
    /**
     * Converts an array of language ids to encoded locales.
     * @return String[]
     * @param languageIDs String[]
     */
    public static final String[] convertLanguageIdsToEncodedLocales( String[] languageIDs ) {
	// Entries line up by index with languageIDs. Unmapped, null or blank ids leave null at their
	// position rather than shortening the array.
	String[] encodedLocales = new String[languageIDs.length];
	for ( int i = 0; i < languageIDs.length; i++ ) {
	    encodedLocales[i] = internalConvertLanguageIdToEncodedLocale( languageIDs[i] );
	}
	return encodedLocales;
    }
    /**
     * Converts an array of language ids to java.util.locales.
     * @return Locale[]
     * @param languageIDs String[]
     */
    public static final Locale[] convertLanguageIdsToLocales( String[] languageIDs ) {
	// A null input array throws NullPointerException here. Null elements and unmapped ids produce
	// null Locale entries.
	Locale[] locales = new Locale[languageIDs.length];
	for ( int i = 0; i < languageIDs.length; i++ ) {
	    locales[i] = internalConvertLanguageIdToLocale( languageIDs[i] );
	}
	return locales;
    }
    /**
     * Converts an array of language ids to MP supported encoded locales.
     * @return String[]
     * @param languageIDs String[]
     */
    public static final String[] convertLanguageIdsToMPSupportedEncodedLocales( String[] languageIDs ) {
	// Each element goes through the MPSupported rule, so {"2057", "1046"} gives the reduced
	// English code for the first entry and "pt_BR" for the second.
	String[] encodedLocales = new String[languageIDs.length];
	for ( int i = 0; i < languageIDs.length; i++ ) {
	    encodedLocales[i] = convertLanguageIdToMPSupportedEncodedLocale( languageIDs[i] );
	}
	return encodedLocales;
    }
    /**
     * Converts an array of language ids to MP supported java.util.locales.
     * @return Locale[]
     * @param languageIDs String[]
     */
    public static final Locale[] convertLanguageIdsToMPSupportedLocales( String[] languageIDs ) {
	// Entries can be null wherever the matching id has no mapping. The array is still sized to the
	// full input.
	Locale[] locales = new Locale[languageIDs.length];
	for ( int i = 0; i < languageIDs.length; i++ ) {
	    locales[i] = convertLanguageIdToMPSupportedLocale( languageIDs[i] );
	}
	return locales;
    }
    /**
     * Converts the specified java.util.locale to a language id.
     * @return languageID String
     * @param locale java.util.locale
     */
    public static final String convertLocaleToLanguageId( Locale locale ) {
	// A null locale returns null without calling LocaleUtils.
	return internalConvertLocaleToLanguageId( locale );
    }
    /**
     * Converts an array of java.util.locales to language ids.
     * @return String[]
     * @param locales java.util.Locale[]
     */
    public static final String[] convertLocalesToLanguageIds( Locale[] locales ) {
	// Same length and order as locales. A null element gives a null id, and a null array throws
	// NullPointerException.
	String[] languageIds = new String[locales.length];
	for ( int i = 0; i < locales.length; i++ ) {
	    languageIds[i] = internalConvertLocaleToLanguageId( locales[i] );
	}
	return languageIds;
    }
    /**
     * Resolves an encoded locale to an id by running prefix tests in order; the first language
     * branch that matches wins. Inside a branch, the country-specific codes are tested before the
     * language-only fallback. All the language codes are distinct two-letter strings, so the order
     * between languages does not change the result, but the order inside a branch does.
     */
    private static final String internalConvertEncodedLocaleToLanguageId( String encodedLocale ) {
	String languageId = null;
	// Whitespace-only input counts as blank and returns null. Other input is not trimmed, so a
	// leading space makes every prefix test fail.
	if ( encodedLocale == null || encodedLocale.trim().length() <= 0 ) {
	    return null;
 	} else if ( encodedLocale.startsWith( LOCALE_ALBANIAN ) ) {
	    languageId = LANGID_ALBANIAN;
	} else if ( encodedLocale.startsWith( LOCALE_ARABIC ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_ARABIC_EGYPT ) ) {
		languageId = LANGID_ARABIC_EGYPT;
	    } else if ( encodedLocale.startsWith( LOCALE_ARABIC_IRAQ ) ) {
		languageId = LANGID_ARABIC_IRAQ;
	    } else if ( encodedLocale.startsWith( LOCALE_ARABIC_SAUDI_ARABIA ) ) {
		languageId = LANGID_ARABIC_SAUDI_ARABIA;
	    } else {
		// Any other string beginning "ar", including bare "ar" or "ar_JO", falls back to the Saudi
		// Arabia id "1025".
		languageId = LANGID_ARABIC_SAUDI_ARABIA;
	    }
	} else if ( encodedLocale.startsWith( LOCALE_BYELORUSSIAN ) ) {
	    languageId = LANGID_BYELORUSSIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_BULGARIAN ) ) {
	    languageId = LANGID_BULGARIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_CATALAN ) ) {
	    languageId = LANGID_CATALAN;
 	} else if ( encodedLocale.startsWith( LOCALE_CHINESE ) ) {
	    // Ambiguous case
	    if (encodedLocale.startsWith( LOCALE_CHINESE_HONG_KONG ) ) {
		languageId = LANGID_CHINESE_HONG_KONG;
	    } else if ( encodedLocale.startsWith( LOCALE_CHINESE_TAIWAN ) ) {
		// Taiwan maps to the Traditional id "1028", which the reverse chain turns back into
		// "zh_TW".
		languageId = LANGID_CHINESE_TRADITIONAL;
	    } else {
		// Bare "zh" and any unlisted region, such as "zh_CN" or "zh_SG", give the Simplified id
		// "2052".
		languageId = LANGID_CHINESE_SIMPLIFIED;
	    }
	} else if ( encodedLocale.startsWith( LOCALE_CROATIAN ) ) {
	    languageId = LANGID_CROATIAN;
  	} else if ( encodedLocale.startsWith( LOCALE_CZECH ) ) {
	    languageId = LANGID_CZECH;
  	} else if ( encodedLocale.startsWith( LOCALE_DANISH ) ) {
	    languageId = LANGID_DANISH;
 	} else if ( encodedLocale.startsWith( LOCALE_DUTCH ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_DUTCH_BELGIAN ) ) {
		languageId = LANGID_DUTCH_BELGIAN;
	    } else {
		// Bare "nl", "nl_NL" or any other region except Belgium gives "1043".
		languageId = LANGID_DUTCH;
	    }
 	} else if ( encodedLocale.startsWith( LOCALE_ENGLISH ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_ENGLISH_AUSTRALIAN ) ) {
		languageId = LANGID_ENGLISH_AUSTRALIAN;
	    } else if ( encodedLocale.startsWith( LOCALE_ENGLISH_UK ) ) {
		languageId = LANGID_ENGLISH_UK;
	    } else if ( encodedLocale.startsWith( LOCALE_ENGLISH_US ) ) {
		languageId = LANGID_ENGLISH_US;
	    } else {
		// Bare "en" or an unlisted region such as "en_CA" or "en_NZ" falls back to the US id
		// "1033". Since the startsWith test also matches longer strings, "en_GB_x" still gives
		// "2057".
		languageId = LANGID_ENGLISH_US;
	    }
  	} else if ( encodedLocale.startsWith( LOCALE_ESTONIAN ) ) {
	    languageId = LANGID_ESTONIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_FRENCH ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_FRENCH_BELGIAN ) ) {
		languageId = LANGID_FRENCH_BELGIAN;
	    } else if ( encodedLocale.startsWith( LOCALE_FRENCH_CANADA ) ) {
		languageId = LANGID_FRENCH_CANADA;
	    } else if ( encodedLocale.startsWith( LOCALE_FRENCH_FRANCE ) ) {
		languageId = LANGID_FRENCH_FRANCE;
	    } else {
		// Bare "fr" or an unlisted region such as "fr_CH" falls back to "1036".
		languageId = LANGID_FRENCH_FRANCE;
	    }
 	} else if ( encodedLocale.startsWith( LOCALE_GERMAN ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_GERMAN_AUSTRIAN ) ) {
		languageId = LANGID_GERMAN_AUSTRIAN;
	    } else if ( encodedLocale.startsWith( LOCALE_GERMAN_SWISS ) ) {
		languageId = LANGID_GERMAN_SWISS;
	    } else {
		// Bare "de" or an unlisted region such as "de_LU" gives "1031".
		languageId = LANGID_GERMAN;
	    }
  	} else if ( encodedLocale.startsWith( LOCALE_GREEK ) ) {
	    languageId = LANGID_GREEK;
  	} else if ( encodedLocale.startsWith( LOCALE_FINNISH ) ) {
	    languageId = LANGID_FINNISH;
 	} else if ( encodedLocale.startsWith( LOCALE_HEBREW ) ) {
	    languageId = LANGID_HEBREW;
 	} else if ( encodedLocale.startsWith( LOCALE_HUNGARIAN ) ) {
	    languageId = LANGID_HUNGARIAN;
  	} else if ( encodedLocale.startsWith( LOCALE_ICELANDIC ) ) {
	    languageId = LANGID_ICELANDIC;
 	} else if ( encodedLocale.startsWith( LOCALE_ITALIAN ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_ITALIAN_SWISS ) ) {
		languageId = LANGID_ITALIAN_SWISS;
	    } else {
		// Anything beginning "it" other than "it_CH" gives "1040".
		languageId = LANGID_ITALIAN;
	    }
 	} else if ( encodedLocale.startsWith( LOCALE_JAPANESE ) ) {
	    languageId = LANGID_JAPANESE;
  	} else if ( encodedLocale.startsWith( LOCALE_KOREAN ) ) {
	    languageId = LANGID_KOREAN;
 	} else if ( encodedLocale.startsWith( LOCALE_LATVIAN ) ) {
	    languageId = LANGID_LATVIAN;
  	} else if ( encodedLocale.startsWith( LOCALE_LITHUANIAN ) ) {
	    languageId = LANGID_LITHUANIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_NORWEGIAN ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_NORWEGIAN_NYNORSK ) ) {
		// Tested first because "no_NO_NY" also begins with "no" and would otherwise reach the
		// Bokmal fallback.
		languageId = LANGID_NORWEGIAN_NYNORSK;
	    } else {
		languageId = LANGID_NORWEGIAN;
	    }
  	} else if ( encodedLocale.startsWith( LOCALE_POLISH ) ) {
	    languageId = LANGID_POLISH;
  	} else if ( encodedLocale.startsWith( LOCALE_PORTUGUESE ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_PORTUGUESE_BRAZIL ) ) {
		languageId = LANGID_PORTUGUESE_BRAZIL;
	    } else if ( encodedLocale.startsWith( LOCALE_PORTUGUESE_PORTUGAL ) ) {
		languageId = LANGID_PORTUGUESE_PORTUGAL;
	    } else {
		// Bare "pt" gives "2070", which the reverse chain turns into "pt_PT", so "pt" does not
		// come back unchanged after a round trip.
		languageId = LANGID_PORTUGUESE_PORTUGAL;
	    }
  	} else if ( encodedLocale.startsWith( LOCALE_ROMANIAN ) ) {
	    languageId = LANGID_ROMANIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_RUSSIAN ) ) {
	    languageId = LANGID_RUSSIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_SERBIAN ) ) {
	    // Every string beginning "sr" resolves to the Latin id "2074". The Cyrillic id "3098" is
	    // never produced here, even though the reverse chain maps it to "sr".
	    languageId = LANGID_SERBIAN_LATIN;
        } else if ( encodedLocale.startsWith( LOCALE_SLOVAK ) ) {
	    languageId = LANGID_SLOVAK;
	} else if ( encodedLocale.startsWith( LOCALE_SOLVENIAN ) ) {
	    languageId = LANGID_SOLVENIAN;
        } else if ( encodedLocale.startsWith( LOCALE_SPANISH ) ) {
	    // Ambiguous case
	    if ( encodedLocale.startsWith( LOCALE_SPANISH_MEXICO ) ) {
		languageId = LANGID_SPANISH_MEXICO;
	    } else {
		// Bare "es" or an unlisted region such as "es_AR" gives "1034". The modern-sort id "3082"
		// is never produced by this chain.
		languageId = LANGID_SPANISH;
	    }
 	} else if ( encodedLocale.startsWith( LOCALE_SWEDISH ) ) {
	    languageId = LANGID_SWEDISH;
  	} else if ( encodedLocale.startsWith( LOCALE_THAI ) ) {
	    languageId = LANGID_THAI;
	} else if ( encodedLocale.startsWith( LOCALE_TURKISH ) ) {
	    languageId = LANGID_TURKISH;
	} else if ( encodedLocale.startsWith( LOCALE_UKRANIAN ) ) {
	    languageId = LANGID_UKRANIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_SOLVENIAN ) ) {
	    languageId = LANGID_SOLVENIAN;
 	} else if ( encodedLocale.startsWith( LOCALE_SOLVENIAN ) ) {
	    languageId = LANGID_SOLVENIAN;
	}
	// Stays null when no branch matched, for example for "he", "af" or "vi".
	return languageId;
    }
    /**
     * Converts the specified language id to a locale in encoded form.
     * @return encodedLocale 
     * @param languageId String
     */
    private static final String internalConvertLanguageIdToEncodedLocale( String languageId ) {
	// Several ids share one result. "1042" and "2066" both give "ko", "2074" and "3098" both give
	// "sr", and "1034" and "3082" both give "es". Converting that result back therefore returns
	// "1042", "2074" and "1034" respectively.
	String encodedLocale = null;
	// A blank or null id returns null immediately, so no equals test runs on it.
	if ( languageId == null || languageId.trim().length() <= 0 ) {
	    return null;
	} else if ( languageId.equals( LANGID_ALBANIAN ) ) {
	    encodedLocale = LOCALE_ALBANIAN;
	} else if ( languageId.equals( LANGID_ARABIC_EGYPT ) ) {
	    encodedLocale = LOCALE_ARABIC_EGYPT;
	} else if ( languageId.equals( LANGID_ARABIC_IRAQ ) ) {
	    encodedLocale = LOCALE_ARABIC_IRAQ;
	} else if ( languageId.equals( LANGID_ARABIC_SAUDI_ARABIA ) ) {
	    encodedLocale = LOCALE_ARABIC_SAUDI_ARABIA;
	} else if ( languageId.equals( LANGID_BYELORUSSIAN ) ) {
	    encodedLocale = LOCALE_BYELORUSSIAN;
	} else if ( languageId.equals( LANGID_BULGARIAN ) ) {
	    encodedLocale = LOCALE_BULGARIAN;
	} else if ( languageId.equals( LANGID_CATALAN ) ) {
	    encodedLocale = LOCALE_CATALAN;
	} else if ( languageId.equals( LANGID_CHINESE_HONG_KONG ) ) {
	    encodedLocale = LOCALE_CHINESE_HONG_KONG;
	} else if ( languageId.equals( LANGID_CHINESE_SIMPLIFIED ) ) {
	    // Simplified maps to the bare "zh" code, which the reverse chain sends back to "2052". The
	    // two Chinese ids that carry a region keep their country code.
	    encodedLocale = LOCALE_CHINESE;
	} else if ( languageId.equals( LANGID_CHINESE_TRADITIONAL ) ) {
	    encodedLocale = LOCALE_CHINESE_TAIWAN;
	} else if ( languageId.equals( LANGID_CROATIAN ) ) {
	    encodedLocale = LOCALE_CROATIAN;
	} else if ( languageId.equals( LANGID_CZECH ) ) {
	    encodedLocale = LOCALE_CZECH;
	} else if ( languageId.equals( LANGID_DANISH ) ) {
	    encodedLocale = LOCALE_DANISH;
	} else if ( languageId.equals( LANGID_DUTCH ) ) {
	    encodedLocale = LOCALE_DUTCH;
	} else if ( languageId.equals( LANGID_DUTCH_BELGIAN ) ) {
	    encodedLocale = LOCALE_DUTCH_BELGIAN;
	} else if ( languageId.equals( LANGID_ENGLISH_AUSTRALIAN ) ) {
	    encodedLocale = LOCALE_ENGLISH_AUSTRALIAN;
	} else if ( languageId.equals( LANGID_ENGLISH_UK ) ) {
	    encodedLocale = LOCALE_ENGLISH_UK;
	} else if ( languageId.equals( LANGID_ENGLISH_US ) ) {
	    encodedLocale = LOCALE_ENGLISH_US;
	} else if ( languageId.equals( LANGID_ESTONIAN ) ) {
	    encodedLocale = LOCALE_ESTONIAN;
	} else if ( languageId.equals( LANGID_FRENCH_BELGIAN ) ) {
	    encodedLocale = LOCALE_FRENCH_BELGIAN;
	} else if ( languageId.equals( LANGID_FRENCH_CANADA ) ) {
	    encodedLocale = LOCALE_FRENCH_CANADA;
	} else if ( languageId.equals( LANGID_FRENCH_FRANCE ) ) {
	    encodedLocale = LOCALE_FRENCH_FRANCE;
	} else if ( languageId.equals( LANGID_GERMAN ) ) {
	    encodedLocale = LOCALE_GERMAN;
	} else if ( languageId.equals( LANGID_GERMAN_AUSTRIAN ) ) {
	    encodedLocale = LOCALE_GERMAN_AUSTRIAN;
	} else if ( languageId.equals( LANGID_GERMAN_SWISS ) ) {
	    encodedLocale = LOCALE_GERMAN_SWISS;
	} else if ( languageId.equals( LANGID_GREEK ) ) {
	    encodedLocale = LOCALE_GREEK;
	} else if ( languageId.equals( LANGID_FINNISH ) ) {
	    encodedLocale = LOCALE_FINNISH;
	} else if ( languageId.equals( LANGID_HEBREW ) ) {
	    encodedLocale = LOCALE_HEBREW;
	} else if ( languageId.equals( LANGID_HUNGARIAN ) ) {
	    encodedLocale = LOCALE_HUNGARIAN;
	} else if ( languageId.equals( LANGID_ICELANDIC ) ) {
	    encodedLocale = LOCALE_ICELANDIC;
	} else if ( languageId.equals( LANGID_ITALIAN ) ) {
	    encodedLocale = LOCALE_ITALIAN;
	} else if ( languageId.equals( LANGID_ITALIAN_SWISS ) ) {
	    encodedLocale = LOCALE_ITALIAN_SWISS;
	} else if ( languageId.equals( LANGID_JAPANESE ) ) {
	    encodedLocale = LOCALE_JAPANESE;
	} else if ( languageId.equals( LANGID_KOREAN ) ) {
	    encodedLocale = LOCALE_KOREAN;
	} else if ( languageId.equals( LANGID_KOREAN_JOHAB ) ) {
	    // Korean Johab gives the same plain "ko" as "1042", so the variant is lost in this
	    // direction.
	    encodedLocale = LOCALE_KOREAN;
	} else if ( languageId.equals( LANGID_LATVIAN ) ) {
	    encodedLocale = LOCALE_LATVIAN;
	} else if ( languageId.equals( LANGID_LITHUANIAN ) ) {
	    encodedLocale = LOCALE_LITHUANIAN;
	} else if ( languageId.equals( LANGID_NORWEGIAN ) ) {
	    encodedLocale = LOCALE_NORWEGIAN;
	} else if ( languageId.equals( LANGID_NORWEGIAN_NYNORSK ) ) {
	    encodedLocale = LOCALE_NORWEGIAN_NYNORSK;
	} else if ( languageId.equals( LANGID_POLISH ) ) {
	    encodedLocale = LOCALE_POLISH;
	} else if ( languageId.equals( LANGID_PORTUGUESE_BRAZIL ) ) {
	    encodedLocale = LOCALE_PORTUGUESE_BRAZIL;
	} else if ( languageId.equals( LANGID_PORTUGUESE_PORTUGAL ) ) {
	    encodedLocale = LOCALE_PORTUGUESE_PORTUGAL;
	} else if ( languageId.equals( LANGID_ROMANIAN ) ) {
	    encodedLocale = LOCALE_ROMANIAN;
	} else if ( languageId.equals( LANGID_RUSSIAN ) ) {
	    encodedLocale = LOCALE_RUSSIAN;
	} else if ( languageId.equals( LANGID_SERBIAN_CYRILLIC ) ) {
	    // Cyrillic and Latin Serbian both reduce to "sr", so this result cannot tell them apart.
	    encodedLocale = LOCALE_SERBIAN;
	} else if ( languageId.equals( LANGID_SERBIAN_LATIN ) ) {
	    encodedLocale = LOCALE_SERBIAN;
	} else if ( languageId.equals( LANGID_SLOVAK ) ) {
	    encodedLocale = LOCALE_SLOVAK;
	} else if ( languageId.equals( LANGID_SOLVENIAN ) ) {
	    encodedLocale = LOCALE_SOLVENIAN;
	} else if ( languageId.equals( LANGID_SPANISH ) ) {
	    encodedLocale = LOCALE_SPANISH;
	} else if ( languageId.equals( LANGID_SPANISH_MODERN_SORT ) ) {
	    // Modern-sort Spanish shares the plain "es" code with "1034".
	    encodedLocale = LOCALE_SPANISH;
	} else if ( languageId.equals( LANGID_SPANISH_MEXICO ) ) {
	    encodedLocale = LOCALE_SPANISH_MEXICO;
	} else if ( languageId.equals( LANGID_SWEDISH ) ) {
	    encodedLocale = LOCALE_SWEDISH;
	} else if ( languageId.equals( LANGID_THAI ) ) {
	    encodedLocale = LOCALE_THAI;
	} else if ( languageId.equals( LANGID_TURKISH ) ) {
	    encodedLocale = LOCALE_TURKISH;
	} else if ( languageId.equals( LANGID_UKRANIAN ) ) {
	    encodedLocale = LOCALE_UKRANIAN;
	}
	// Null for ids with no branch, including declared ids such as "1078", "1069", "1080", "1065",
	// "1057" and "1066", which have no locale constant here.
	return encodedLocale;
    }
    /**
     * Converts the specified language id to a locale.
     * @return locale 
     * @param languageId String
     */
    private static final Locale internalConvertLanguageIdToLocale( String languageId ) {
	Locale locale = null;
	// Reuses the equality chain, so the Locale carries the same region or variant as the encoded
	// string; for example "3079" decodes from "de_AT".
	String encodedLocale = internalConvertLanguageIdToEncodedLocale( languageId );
	// This guard is what turns unmapped ids into a null Locale instead of passing null to
	// LocaleUtils.
	if ( encodedLocale != null && encodedLocale.trim().length() > 0 ) {
	    locale = LocaleUtils.decodeLocale( encodedLocale );
	}
	return locale;
    }
    /**
     * Converts a locale to a language id.
     * @return languageID String
     * @param locale java.util.locale
     */
    private static final String internalConvertLocaleToLanguageId( Locale locale ) {
	String languageId = null;
	if ( locale != null ) {
	    // The result depends on the string that LocaleUtils.encodeLocale returns beginning with
	    // one of the codes above. From there the same prefix rules apply, so an encoded form
	    // beginning "de_AT" gives "3079".
	    languageId = internalConvertEncodedLocaleToLanguageId( LocaleUtils.encodeLocale(locale) );
	}
	return languageId;
    }
}

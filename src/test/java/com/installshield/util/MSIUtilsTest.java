/*
 * Checks the conversions of MSIUtils, MSILanguageUtils and MnemonicString against fixed inputs and
 * expected outputs: GUID and version formatting and validation, string-id delimiters, language ids
 * and locales, and mnemonic markers.
 */
package com.installshield.util;

import java.util.Locale;

import org.junit.Test;

import static org.junit.Assert.*;

public class MSIUtilsTest {

	@Test
	public void guidsAreFormattedAndValidated() {
		// The 32 hex digits are upper-cased and split 8-4-4-4-12 inside braces, and the next
		// assertion reverses this.
		assertEquals("{55F7EC72-B997-497A-B5A8-95DCF3236F70}", MSIUtils.formatAsMSIGUID("55f7ec72b997497ab5a895dcf3236f70"));
		assertEquals("55F7EC72B997497AB5A895DCF3236F70", MSIUtils.formatAsUniversalUUID("{55F7EC72-B997-497A-B5A8-95DCF3236F70}"));
		// A GUID whose last character is not a hex digit is rejected.
		assertFalse(MSIUtils.validateMSIGUID("55f7ec72b997497ab5a895dcf3236f7g"));
		assertFalse(MSIUtils.validateMSIGUID("{02E1D69E-8E45-11D4-AC5E-00508B8FF611}"));
		try {
			MSIUtils.formatAsMSIGUID("");
			fail();
		}
		catch (IllegalArgumentException e) {
			// A result of indexOf above 0 also requires that the phrase does not begin the
			// message.
			assertTrue(e.getMessage().indexOf("null or empty") > 0);
		}
	}

	@Test
	public void versionsAndStringIds() {
		assertEquals("1.2.3.456", MSIUtils.formatAsMSIVersion("1", "2", "3", "456"));
		// An empty fourth field is left out and leaves no trailing dot.
		assertEquals("1.2.3", MSIUtils.formatAsMSIVersion("1", "2", "3", ""));
		assertTrue(MSIUtils.validateMSIVersion("255.0.65535"));
		// 255 passes as the first field but 256 does not, and 65535 passes as the third. Two
		// fields are too few, and letters are refused.
		assertFalse(MSIUtils.validateMSIVersion("256.0.1"));
		assertFalse(MSIUtils.validateMSIVersion("1.2"));
		assertFalse(MSIUtils.validateMSIVersion("1.2.3.x"));
		// Formatting adds delimiters that isStringId detects and stripStringIdDelims removes
		// again.
		String id = MSIUtils.formatStringIdAsString("title");
		assertTrue(MSIUtils.isStringId(id));
		assertFalse(MSIUtils.isStringId("title"));
		assertEquals("title", MSIUtils.stripStringIdDelims(id));
	}

	@Test
	public void languageIdsAndLocales() {
		assertEquals("1031", MSILanguageUtils.convertLocaleToLanguageId(Locale.GERMANY));
		assertEquals("1037", MSILanguageUtils.convertLocaleToLanguageId(new Locale("he", "IL")));
		assertEquals("1046", MSILanguageUtils.convertEncodedLocaleToLanguageId("pt_BR"));
		assertEquals(new Locale("pt", "BR"), MSILanguageUtils.convertLanguageIdToLocale("1046"));
		assertEquals("pt_BR", MSILanguageUtils.convertLanguageIdToMPSupportedEncodedLocale("1046"));
		// For 3073 only the language survives and gives "ar", while 1046 keeps its country. An
		// unknown id such as 9999 gives null.
		assertEquals("ar", MSILanguageUtils.convertLanguageIdToMPSupportedEncodedLocale("3073"));
		assertEquals(new Locale("ar"), MSILanguageUtils.convertLanguageIdToMPSupportedLocale("3073"));
		assertNull(MSILanguageUtils.convertLanguageIdToMPSupportedLocale("9999"));
	}

	@Test
	public void mnemonicMarkersAreStripped() {
		MnemonicString s = new MnemonicString("Save &As && Exit");
		// A single & marks the next character and is dropped, while && gives a literal &. The
		// mnemonic A sits at index 5 of the stripped text, just after "Save ".
		assertEquals("Save As & Exit", s.toString());
		assertEquals('A', s.getMnemonicChar());
		assertEquals(5, s.getMnemonicPosition());
		assertFalse(new MnemonicString("Plain").isMnemonicSpecified());
		assertEquals("Next", MnemonicString.stripMn("&Next"));
	}
}

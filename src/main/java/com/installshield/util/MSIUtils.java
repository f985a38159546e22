package com.installshield.util;

import java.util.StringTokenizer;

public class MSIUtils {

/**
 * @param major java.lang.String
 * @param minor java.lang.String
 * @param build java.lang.String
 * @param extra java.lang.String
 * @exception java.lang.IllegalArgumentException - if any of the supplied parts of the version string are null, an empty-string, or cannot be parsed into their respective values
 */
private static final void assertValidMSIVersion(String major, String minor, String build, String extra) throws IllegalArgumentException {
	// A blank part is rejected here. A padded part such as " 1" passes this check but fails
	// Integer.parseInt below, because the untrimmed text is parsed.
	if ((major == null) || (major.trim().length() == 0)) {
		throw new IllegalArgumentException("invalid msi version: major cannot be null or empty string");
	}

	if ((minor == null) || (minor.trim().length() == 0)) {
		throw new IllegalArgumentException("invalid msi version: minor cannot be null or empty string");
	}

	if ((build == null) || (build.trim().length() == 0)) {
		throw new IllegalArgumentException("invalid msi version: build cannot be null or empty string");
	}

	try {
		int maj = Integer.parseInt(major);
		
		// The range exception is not caught below. The catch takes only NumberFormatException, a
		// subclass of IllegalArgumentException, so this message reaches the caller.
		if (maj < 0 || maj > 255) {
			throw new IllegalArgumentException(
				"invalid msi version: major ("+major+") must be integer string between 0 and 255"
			);
		}
	} catch (NumberFormatException nfe) {
		throw new IllegalArgumentException("invalid msi version: major ("+major+") must be integer string");
	}

	try {
		int min = Integer.parseInt(minor);
		
		if (min < 0 || min > 255) {
			throw new IllegalArgumentException(
				"invalid msi version: minor ("+minor+") must be integer string between 0 and 255"
			);
		}
	} catch (NumberFormatException nfe) {
		throw new IllegalArgumentException("invalid msi version: minor ("+minor+") must be integer string");
	}

	try {
		int bld = Integer.parseInt(build);
		
		if (bld < 0 || bld > 65535) {
			throw new IllegalArgumentException(
				"invalid msi version: build ("+build+") must be integer string between 0 and 65535"
			);
		}
	} catch (NumberFormatException nfe) {
		throw new IllegalArgumentException("invalid msi version: build ("+build+") must be integer string");
	}
	
	// Extra is optional, and null or blank counts as absent. Otherwise it only has to parse as an
	// int, with no range, so "-1" passes.
	if ((extra != null) && (extra.trim().length() > 0)) {
		try {
			Integer.parseInt(extra);
		
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException(
				"invalid msi version: extra ("+extra+") must be integer string"
			);
		}
	}
}


/**
 * format an ISUID as a valid MSI guid. the input 55f7ec72b997497ab5a895dcf3236f70 would become
 * {55F7EC72-B997-497A-B5A8-95DCF3236F70}.
 *
 * @param msiUID java.lang.String
 * @return java.lang.String
 * @exception java.lang.IllegalArgumentException - if the supplied uid text is either null, an empty-string, or an invalid uid
 */
public static final String formatAsMSIGUID(String msiUID) {
	if ((msiUID == null) || (msiUID.trim().length() == 0)) {
		throw new IllegalArgumentException("invalid msi uid: uid cannot be null or empty string");
	}
	
	// Past this check the text is exactly 32 hex characters, so the fixed substring offsets below
	// stay in range.
	if (!validateMSIGUID(msiUID)) {
		throw new IllegalArgumentException("invalid msi uid: "+msiUID);
	}
	
	msiUID = msiUID.toUpperCase();
	
	// expect raw guid, e.g. 8e811d10ca9d4d6c872893d120714d1a.
	// out GUIDs look like: {A9EC8F7B-5BCC-42DE-82DA-61C76942190B}
	String guid1 = msiUID.substring(0, 8);
	// Groups are 8-4-4-4-12 characters, taken from offsets 0-8, 8-12, 12-16, 16-20 and 20-32.
	String guid2 = msiUID.substring(8, 12);
	String guid3 = msiUID.substring(12, 16);
	String guid4 = msiUID.substring(16, 20);
	String guid5 = msiUID.substring(20);
	
	msiUID = new StringBuffer().append("{").append(guid1).append("-")
		.append(guid2).append("-")
		.append(guid3).append("-")
		.append(guid4).append("-")
		.append(guid5).append("}")
		.toString();

	return msiUID;
}


/**
 * format msi version information. example:
 *         <ul>
 *         <li>major = 1
 *         <li>minor = 2
 *         <li>build = 3
 *         <li>extra = 456
 *         </ul>
 *         resolves to: <code>1.2.3.456</code>. note that the "extra" is optional (supplied null or an empty-string
 *         if not needed).
 * 
 * @param major java.lang.String
 * @param minor java.lang.String
 * @param build java.lang.String
 * @param extra java.lang.String
 * @return java.lang.String
 * @exception java.lang.IllegalArgumentException
 */
public static final String formatAsMSIVersion(String major, String minor, String build, String extra) 
	                       throws IllegalArgumentException {
	// check for invalid parts of the version string
	assertValidMSIVersion(major,minor,build,extra);

	// build the version
	String version = new StringBuffer().append(major).append(".")
		.append(minor).append(".")
		.append(build).toString();

	// check if "extra" is supplied
	if ((extra != null) && (extra.trim().length() > 0)) {
		version = new StringBuffer().append(version).append(".")
			.append(extra).toString();
	}
	
	// all done
	return version;
}


/**
 * Hyphens and braces are removed but case is kept, so {55F7EC72-B997-497A-B5A8-95DCF3236F70}
 * becomes 55F7EC72B997497AB5A895DCF3236F70.
 */
public static final String formatAsUniversalUUID(String msiUID) {
	String rval = msiUID;
	
	rval = StringUtils.replace(rval, "-", "");
	rval = StringUtils.replace(rval, "{", "");
	rval = StringUtils.replace(rval, "}", "");

	return rval;
}


public static final String formatStringIdAsString(String stringId) {
	return new StringBuffer().append("##").append(stringId).append("##").toString();
}


/**
 * The delimiters may overlap, so "##" and "###" count as string ids.
 */
public static final boolean isStringId(String proposedId) {
	return (proposedId != null) && (proposedId.startsWith("##")) && (proposedId.endsWith("##"));
}


/**
 * isStringId is not checked first, so this is applied to any text.
 */
public static final String stripStringIdDelims(String proposedId) {
	proposedId = StringUtils.replace(proposedId, "##", "");
	return proposedId;
}


/**
 * Validate a text uid as an MSI uid. uid's look like 8e811d10ca9d4d6c872893d120714d1a (a-f, and 0-9
 * only). uid's like {02E1D69E-8E45-11D4-AC5E-00508B8FF611} are invalid.
 * 
 * @param msiUID java.lang.String
 * @return boolean
 */
public static final boolean validateMSIGUID(String msiUID) {
	boolean isValid = true;
	
	// Length is checked before content, so a formatted GUID with braces and hyphens (38
	// characters) fails here.
	if ((msiUID == null) || (msiUID.length() != 32)) {
		isValid = false;
	} else {
		// Upper-casing lets lowercase a-f pass the A-F test below.
		msiUID = msiUID.toUpperCase();
		
		for (int i = 0; isValid && (i < msiUID.length()); i++) {
			char c = msiUID.charAt(i);
			
			if (!Character.isLetterOrDigit(c)) {
				isValid = false;
			} else {
				// ensure char is in [a-f0-9]
				if (Character.isLetter(c)) {
					isValid = ((c == 'A') || (c == 'B') || (c == 'C') || (c == 'D') || (c == 'E') || (c == 'F'));
				}
			}
		}
	}
	
	return isValid;
}


/**
 * @param msiVersion java.lang.String
 * @return boolean
 */
public static final boolean validateMSIVersion(String msiVersion) {
	boolean isValid = true;
	
	// StringTokenizer skips empty tokens, so "1..2.3" yields 1, 2, 3 and would pass the part
	// checks. The ".." test below catches it. A null msiVersion throws NullPointerException here
	// instead of returning false.
	StringTokenizer strtok = new StringTokenizer(msiVersion, ".");
	String major = null;
	String minor = null;
	String build = null;
	String extra = null;


	if (strtok.hasMoreTokens()) {
		major = strtok.nextToken();
	}

	if (strtok.hasMoreTokens()) {
		minor = strtok.nextToken();
	}
	
	if (strtok.hasMoreTokens()) {
		build = strtok.nextToken();
	}
	
	if (strtok.hasMoreTokens()) {
		extra = strtok.nextToken();
	}
	
	// if any tokens are invalid, immediately fail, otherwise, validate the entire version
	try {
		// Fewer than three parts leaves build null, so "1.2" is invalid.
		assertValidMSIVersion(major,minor,build,extra);
	} catch (IllegalArgumentException iae) {
		isValid = false;
	}

	// a fifth or an empty part makes it invalid too
	if (strtok.hasMoreTokens() || ("." + msiVersion + ".").indexOf("..") >= 0) {
		// Wrapping in dots also catches a leading or trailing dot: "1.2.3." becomes ".1.2.3..",
		// which contains "..".
		isValid = false;
	}

	// all done
	return isValid;
}
}

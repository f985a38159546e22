package com.installshield.util;

/**
 * Encodes file paths into the path part of ISMP URLs and back. The
 * characters '%', ' ', '#', '?' and '+' are written as %XX; in an
 * <code>archive:</code> path the "+/" between the archive and the entry
 * is kept as it is.
 */

public class URLUtils {
	private static final String SPECIAL = "% #?+";


	/**
	 * Encodes a local file path for an <code>ismpfile:</code> URL.
	 */

	public static String encode( String path ) {
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < path.length(); i++ ) {
			char c = path.charAt( i );
			if ( SPECIAL.indexOf( c ) != -1 ) {
				buf.append( '%' ).append( Character.forDigit( c >> 4, 16 ) ).append( Character.forDigit( c & 15, 16 ) );
			}
			else {
				buf.append( c );
			}
		}

		return buf.toString();
	}


	/**
	 * Encodes an <code>&lt;archive path&gt;+/&lt;entry&gt;</code> path for an
	 * <code>archive:</code> URL, keeping the first "+/" as the separator.
	 */

	public static String encodeArchiveURLPath( String path ) {
		int sep = path.indexOf( "+/" );
		if ( sep == -1 ) {
			return encode( path );
		}

		return encode( path.substring( 0, sep ) ) + "+/" + encode( path.substring( sep + 2 ) );
	}


	/**
	 * Decodes the %XX sequences of an encoded path.
	 */

	public static String decode( String path ) {
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < path.length(); i++ ) {
			char c = path.charAt( i );
			if ( c == '%' && i + 2 < path.length() && Character.digit( path.charAt( i + 1 ), 16 ) != -1 && Character.digit( path.charAt( i + 2 ), 16 ) != -1 ) {
				buf.append( (char)( Character.digit( path.charAt( i + 1 ), 16 ) * 16 + Character.digit( path.charAt( i + 2 ), 16 ) ) );
				i += 2;
			}
			else {
				buf.append( c );
			}
		}

		return buf.toString();
	}


	/**
	 * Decodes an encoded <code>archive:</code> path; its "+/" separator stays.
	 */

	public static String decodeArchiveURLPath( String path ) {
		return decode( path );
	}
}

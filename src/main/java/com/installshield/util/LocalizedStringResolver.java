package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized strings in resource bundles of the default locale.
 * As a StringResolverMethod it expands <code>$L(bundle, key, args...)</code>.
 */

public class LocalizedStringResolver implements StringResolverMethod {
	/**
	 * Returns the string of the key in the bundle, or the key itself if
	 * the bundle or the key is missing.
	 */

	public static String resolve( String bundle, String key ) {
		return resolve( bundle, key, null );
	}


	/**
	 * Returns the string of the key in the bundle formatted by MessageFormat
	 * with the arguments (unformatted when args is null), or the key itself
	 * if the bundle or the key is missing.
	 */

	public static String resolve( String bundle, String key, String[] args ) {
		String value = lookup( bundle, key, args );
		return ( value != null ) ? value : key;
	}


	private static String lookup( String bundle, String key, Object[] args ) {
		try {
			String value = ResourceBundle.getBundle( bundle ).getString( key );
			return ( args == null ) ? value : MessageFormat.format( value, args );
		}
		catch ( MissingResourceException e ) {
			return null;
		}
	}


	/**
	 * Returns "L".
	 */

	public String getName() {
		return "L";
	}


	/**
	 * Expands $L(bundle, key, args...); returns null if the bundle or key
	 * is missing.
	 */

	public String evaluate( String[] args ) {
		if ( args.length < 2 ) {
			return null;
		}

		String[] formatArgs = null;
		if ( args.length > 2 ) {
			formatArgs = new String[args.length - 2];
			System.arraycopy( args, 2, formatArgs, 0, formatArgs.length );
		}

		return lookup( args[0], args[1], formatArgs );
	}
}

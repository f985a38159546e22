package com.installshield.util;

/**
 * Thrown when a string holds a token that cannot be resolved.
 */

public class StringResolverException extends Exception {
	/**
	 * Creates an exception with the given message.
	 */

	public StringResolverException( String message ) {
		super( message );
	}
}

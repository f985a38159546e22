package com.installshield.util;

/**
 * A method that StringResolver calls to expand tokens of the form
 * <code>$NAME(arg, ...)</code>.
 */

public interface StringResolverMethod {
	/**
	 * Returns the name of the method, the NAME of <code>$NAME(...)</code>.
	 */

	public String getName();


	/**
	 * Returns the value of the method for the given (already resolved)
	 * arguments, or null if it cannot be expanded.
	 */

	public String evaluate( String[] args );
}

package com.installshield.util;

import java.util.Vector;

/**
 * Expands tokens of the form <code>$NAME(arg, ...)</code> through the
 * registered StringResolverMethods. The arguments are split at top-level
 * commas, trimmed, and their own tokens are expanded first.
 */

public class StringResolver {
	private Vector methods = new Vector();


	/**
	 * Registers a resolver method.
	 */

	public void addMethod( StringResolverMethod method ) {
		methods.addElement( method );
	}


	/**
	 * Unregisters a resolver method.
	 */

	public void removeMethod( StringResolverMethod method ) {
		methods.removeElement( method );
	}


	/**
	 * Unregisters all resolver methods.
	 */

	public void clearResolvers() {
		methods.removeAllElements();
	}


	/**
	 * Expands the tokens of the value; a token that cannot be expanded
	 * is left as it is.
	 */

	public String resolve( String value ) {
		try {
			return resolve( value, false );
		}
		catch ( StringResolverException e ) {
			//	Not thrown without validation.
			return value;
		}
	}


	/**
	 * Expands the tokens of the value.
	 * @throws StringResolverException if a token cannot be expanded.
	 */

	public String resolveWithValidation( String value ) throws StringResolverException {
		return resolve( value, true );
	}


	private String resolve( String value, boolean validate ) throws StringResolverException {
		if ( value == null || value.indexOf( '$' ) == -1 ) {
			return value;
		}

		StringBuffer out = new StringBuffer();
		int i = 0;
		while ( i < value.length() ) {
			int start = value.indexOf( '$', i );
			if ( start == -1 ) {
				out.append( value.substring( i ) );
				break;
			}

			out.append( value.substring( i, start ) );
			int open = start + 1;
			while ( open < value.length() && ( Character.isLetterOrDigit( value.charAt( open ) ) || value.charAt( open ) == '_' ) ) {
				open++;
			}

			Vector args = new Vector();
			int close = -1;
			if ( open > start + 1 && open < value.length() && value.charAt( open ) == '(' ) {
				close = splitArguments( value, open, args );
			}

			if ( close == -1 ) {
				//	Not a token.
				out.append( '$' );
				i = start + 1;
				continue;
			}

			String[] resolvedArgs = new String[args.size()];
			for ( int j = 0; j < resolvedArgs.length; j++ ) {
				resolvedArgs[j] = resolve( (String)args.elementAt( j ), validate ).trim();
			}

			String token = value.substring( start, close + 1 );
			String result = evaluate( value.substring( start + 1, open ), resolvedArgs );
			if ( result == null ) {
				if ( validate ) {
					throw new StringResolverException( "Cannot resolve " + token );
				}
				out.append( token );
			}
			else {
				out.append( result );
			}

			i = close + 1;
		}

		return out.toString();
	}


	/**
	 * Splits the arguments following the '(' at index open into args,
	 * and returns the index of the matching ')', or -1.
	 */

	private static int splitArguments( String value, int open, Vector args ) {
		int depth = 0, argStart = open + 1;
		for ( int i = argStart; i < value.length(); i++ ) {
			char c = value.charAt( i );
			if ( c == '(' ) {
				depth++;
			}
			else if ( c == ')' && depth > 0 ) {
				depth--;
			}
			else if ( c == ')' || ( c == ',' && depth == 0 ) ) {
				String arg = value.substring( argStart, i );
				if ( c == ',' || args.size() > 0 || arg.trim().length() > 0 ) {
					args.addElement( arg );
				}
				if ( c == ')' ) {
					return i;
				}
				argStart = i + 1;
			}
		}

		return -1;
	}


	private String evaluate( String name, String[] args ) {
		for ( int i = 0; i < methods.size(); i++ ) {
			StringResolverMethod method = (StringResolverMethod)methods.elementAt( i );
			if ( name.equals( method.getName() ) ) {
				String result = method.evaluate( args );
				if ( result != null ) {
					return result;
				}
			}
		}

		return null;
	}
}

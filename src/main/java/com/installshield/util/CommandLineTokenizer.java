package com.installshield.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates the whitespace-separated tokens of a command line. Double
 * quotes group a token holding whitespace and are removed.
 */

public class CommandLineTokenizer implements Enumeration {
	private Vector tokens = new Vector();
	private int next = 0;


	/**
	 * Creates a tokenizer for the given line (null holds no tokens).
	 */

	public CommandLineTokenizer( String line ) {
		if ( line == null ) {
			return;
		}

		StringBuffer token = null;
		boolean quoted = false;
		for ( int i = 0; i < line.length(); i++ ) {
			char c = line.charAt( i );
			if ( c == '"' ) {
				quoted = !quoted;
				if ( token == null ) {
					token = new StringBuffer();
				}
			}
			else if ( Character.isWhitespace( c ) && !quoted ) {
				if ( token != null ) {
					tokens.addElement( token.toString() );
					token = null;
				}
			}
			else {
				if ( token == null ) {
					token = new StringBuffer();
				}
				token.append( c );
			}
		}

		if ( token != null ) {
			tokens.addElement( token.toString() );
		}
	}


	/**
	 * Returns true if tokens remain.
	 */

	public boolean hasMoreElements() {
		return next < tokens.size();
	}


	/**
	 * Returns the next token, a String.
	 */

	public Object nextElement() {
		if ( next >= tokens.size() ) {
			throw new NoSuchElementException();
		}

		return tokens.elementAt( next++ );
	}
}

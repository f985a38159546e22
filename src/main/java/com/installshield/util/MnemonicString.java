package com.installshield.util;

import java.util.StringTokenizer;

public class MnemonicString {
	/**
	Default marker character.
	*/
	public static final char DEFAULT_MARKER = '&';
	
	private String text;
	private char mnemonic = Character.MAX_VALUE;
	private int pos = -1;

	/**
	Initialize a MnemonicString using the default mnemonic
	marker character DEFAULT_MARKER to denote the position in
	the string representing a mnemonic.
	 
	@param source String 
	*/
	public MnemonicString(String source) {
		this(source, DEFAULT_MARKER);
	}

	/**
	Initialize a MnemonicString using the specified mnemonic 
	marker character to denote the position in the string
	representing a mnemonic.  If the marker is found twice
	(and only twice) in a row, it is interpreted as a mnemonic
	marker and not a mnemonic.

	@param source String 
	@param marker char
	*/
	public MnemonicString(String source, char marker) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(source, "" + marker, true);
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (tok.equals(""+marker)) {
				if (st.hasMoreTokens()) {
					String next = st.nextToken();
					if (!next.equals("" + marker) && pos == -1) {
						mnemonic = next.charAt(0);
						pos = buf.length();
					}
					buf.append(next);
				}
			} else {
				buf.append(tok);
			}
		}
		
		this.text = buf.toString();
	}
	
	/**
	Get the character associated with the mnemonic.
	This returns the mnemonic character without the
	mnemonic marker character.  If no mnemonic was
	found, return \0.

	@return char
	*/
	public char getMnemonicChar() {
		if (isMnemonicSpecified())
			return mnemonic;
		else return '\0';
	}

	/**
	Get the position in the string of the mnemonic.
	The character returned is not the marker, but
	the position of the character in the string
	that is the mnemonic.

	@return int
	*/
	public int getMnemonicPosition() {
		return pos;
	}
	
	/**
	Whether or not a mnemonic was specified.

	@return boolean
	*/
	public boolean isMnemonicSpecified() {
		return mnemonic != Character.MAX_VALUE;
	}
	
	/**
	Strip the mnemonic markers from the string, but
	keep the text.

	@param source String 
	@return String
	*/
	public static String stripMn(String source) {
		return new MnemonicString(source).toString();
	}

	/**
	Get the formatted string (mnemonic markers stripped).
	
	@return String
	*/
	public String toString() {
		return text;
	}
}

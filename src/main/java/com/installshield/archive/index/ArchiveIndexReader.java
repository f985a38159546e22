/*
 * Reads the index stream once into one tab-split field array per non-blank line, and each accessor
 * then indexes that array by resource index and field position; an index past the last line, or a
 * line with too few fields, throws.
 */
package com.installshield.archive.index;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * An archive index read from its text form.
 * @see ArchiveIndex
 */

public class ArchiveIndexReader implements ArchiveIndexAccessor {
	private Vector resources = new Vector();


	/**
	 * Reads an index from the stream (left open).
	 * @throws IOException if it cannot be read.
	 */

	public ArchiveIndexReader( InputStream in ) throws IOException {
		BufferedReader reader = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
		String line;

		while ( ( line = reader.readLine() ) != null ) {
			// Blank lines are dropped before storing, so they shift no resource index.
			if ( line.trim().length() == 0 ) {
				continue;
			}

			// The -1 limit keeps trailing empty fields, so "0\tx\t\t\t1\t2\t0" still yields seven
			// entries, with empty md5Name and source.
			String[] resource = line.split( "\t", -1 );
			resources.addElement( resource );
		}
	}


	private String field( int index, int field ) {
		return ((String[])resources.elementAt( index ))[field];
	}


	public int getResourceType( int index ) {
		return Integer.parseInt( field( index, 0 ) );
	}


	public String getFileName( int index ) {
		return field( index, 1 );
	}


	public String getMD5Name( int index ) {
		return field( index, 2 );
	}


	public String getSource( int index ) {
		return field( index, 3 );
	}


	/**
	 * Parsed on each call; an empty or non-numeric field throws NumberFormatException.
	 */
	public int getStartMediaNumber( int index ) {
		return Integer.parseInt( field( index, 4 ) );
	}


	public int getEndMediaNumber( int index ) {
		return Integer.parseInt( field( index, 5 ) );
	}


	public boolean isDuplicateResource( int index ) {
		return field( index, 6 ).equals( "1" );
	}
}

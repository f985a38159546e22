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
	 * @throws IOException if it cannot be read or a line is malformed.
	 */

	public ArchiveIndexReader( InputStream in ) throws IOException {
		BufferedReader reader = new BufferedReader( new InputStreamReader( in, "UTF-8" ) );
		String line;
		int lineNumber = 0;

		while ( ( line = reader.readLine() ) != null ) {
			lineNumber++;
			if ( line.trim().length() == 0 ) {
				continue;
			}

			Vector fields = new Vector();
			int start = 0, tab;
			while ( ( tab = line.indexOf( '\t', start ) ) != -1 ) {
				fields.addElement( line.substring( start, tab ) );
				start = tab + 1;
			}
			fields.addElement( line.substring( start ) );

			String[] resource = new String[fields.size()];
			fields.copyInto( resource );
			try {
				if ( resource.length != 7 ) {
					throw new NumberFormatException();
				}
				int type = Integer.parseInt( resource[0] );
				int startMedia = Integer.parseInt( resource[4] );
				int endMedia = Integer.parseInt( resource[5] );
				int duplicate = Integer.parseInt( resource[6] );
				if ( type < 0 || type > 2 || startMedia < 1 || endMedia < startMedia || duplicate < 0 || duplicate > 1 ) {
					throw new NumberFormatException();
				}
			}
			catch ( NumberFormatException e ) {
				throw new IOException( "malformed archive index line " + lineNumber + ": " + line );
			}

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

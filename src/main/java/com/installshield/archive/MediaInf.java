package com.installshield.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The <code>media.inf</code> file at the root of each media: a properties
 * file whose <code>mediaId</code> property holds the media number.
 */

public class MediaInf {
	private int mediaId;


	/**
	 * Reads a media inf from the stream (left open).
	 */

	public MediaInf( InputStream in ) throws IOException {
		Properties props = new Properties();
		props.load( in );

		try {
			mediaId = Integer.parseInt( props.getProperty( "mediaId", "" ).trim() );
		}
		catch ( NumberFormatException e ) {
			mediaId = -1;
		}
	}


	/**
	 * Returns the media number, or -1 if the file holds no valid one.
	 */

	public int getMediaId() {
		return mediaId;
	}
}

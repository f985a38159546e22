package com.installshield.archive;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.zip.GZIPInputStream;

/**
 * Handles <code>compressed:</code> URLs, whose path is another URL
 * (for instance <code>compressed:archive:...</code>) with gzip-compressed
 * bytes; reading gives the uncompressed bytes.
 */

public class CompressedURLStreamHandler extends URLStreamHandler {
	protected URLConnection openConnection( URL url ) throws IOException {
		String spec = url.getFile();
		int colon = spec.indexOf( ':' );
		String protocol = ( colon == -1 ) ? "" : spec.substring( 0, colon );
		final URL inner = new URL( null, spec, new ISMPURLStreamHandlerFactory().createURLStreamHandler( protocol ) );

		return new URLConnection( url ) {
			public void connect() {
			}

			public InputStream getInputStream() throws IOException {
				return new GZIPInputStream( inner.openStream() );
			}
		};
	}
}

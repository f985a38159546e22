/*
 * Serves ismpfile: URLs as local files: the path is decoded once when the connection is made, and
 * each getInputStream call opens a new FileInputStream on it.
 */
package com.installshield.archive;

import com.installshield.util.URLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handles <code>ismpfile:</code> URLs, whose path is a local file path
 * encoded by URLUtils.encode.
 */

public class ISMPFileURLStreamHandler extends URLStreamHandler {
	protected URLConnection openConnection( URL url ) throws IOException {
		final String path = URLUtils.decode( url.getFile() );

		return new URLConnection( url ) {
			public void connect() {
			}

			public InputStream getInputStream() throws IOException {
				// A missing or unreadable file surfaces here as FileNotFoundException, not when
				// the connection is opened.
				return new FileInputStream( path );
			}
		};
	}
}

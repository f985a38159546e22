package com.installshield.archive;

import com.installshield.util.URLUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Handles <code>archive:</code> URLs, whose path (encoded by
 * URLUtils.encodeArchiveURLPath) is <code>&lt;archive path&gt;+/&lt;entry&gt;</code>.
 * The entry is read from the zip or jar when the archive is a file, and
 * from <code>&lt;archive path&gt;/&lt;entry&gt;</code> when it is a directory.
 * A path without "+/" names a plain file, or an entry of the nearest
 * enclosing archive file. Opened zips stay open (cached) until closed, or
 * until their file changes.
 */

public class ArchiveURLStreamHandler extends URLStreamHandler {
	/**
	 * Open zips by canonical archive path.
	 */

	private static Hashtable archives = new Hashtable();

	/**
	 * The time and length of each archive file when its zip was opened.
	 */

	private static Hashtable stamps = new Hashtable();


	protected URLConnection openConnection( URL url ) throws IOException {
		final String path = url.getFile();

		return new URLConnection( url ) {
			public void connect() {
			}

			public InputStream getInputStream() throws IOException {
				return openEntry( path );
			}
		};
	}


	/**
	 * Opens the entry named by an encoded archive URL path.
	 */

	private static InputStream openEntry( String encodedPath ) throws IOException {
		String archive, entry = "";
		int sep = encodedPath.indexOf( "+/" );

		if ( sep != -1 ) {
			archive = URLUtils.decode( encodedPath.substring( 0, sep ) );
			entry = URLUtils.decode( encodedPath.substring( sep + 2 ) );
		}
		else {
			//	Split at the nearest existing file or directory.
			File file = new File( URLUtils.decode( encodedPath ) );
			while ( file != null && !file.exists() ) {
				entry = ( entry.length() == 0 ) ? file.getName() : file.getName() + "/" + entry;
				file = file.getParentFile();
			}
			if ( file == null ) {
				throw new FileNotFoundException( URLUtils.decode( encodedPath ) );
			}
			archive = file.getPath();
		}

		entry = entry.replace( '\\', '/' );
		while ( entry.startsWith( "/" ) ) {
			entry = entry.substring( 1 );
		}

		File file = new File( archive );
		if ( entry.length() == 0 ) {
			return new FileInputStream( file );
		}
		if ( file.isDirectory() ) {
			return new FileInputStream( new File( file, entry ) );
		}

		ZipFile zip = getArchive( file );
		ZipEntry zipEntry = zip.getEntry( entry );
		if ( zipEntry == null ) {
			throw new FileNotFoundException( archive + "+/" + entry );
		}

		return zip.getInputStream( zipEntry );
	}


	private static synchronized ZipFile getArchive( File file ) throws IOException {
		String key = file.getCanonicalPath();
		ZipFile zip = (ZipFile)archives.get( key );
		String stamp = file.lastModified() + "/" + file.length();
		if ( zip != null && !stamp.equals( stamps.get( key ) ) ) {
			//	Another media was put where this one was read.
			zip.close();
			zip = null;
		}
		if ( zip == null ) {
			zip = new ZipFile( file );
			archives.put( key, zip );
			stamps.put( key, stamp );
		}

		return zip;
	}


	/**
	 * Closes the cached zip of the archive named by an <code>archive:</code>
	 * URL, or by an archive path; does nothing if it is not open.
	 */

	public static synchronized void closeArchive( String url ) throws IOException {
		String path = url.startsWith( "archive:" ) ? url.substring( "archive:".length() ) : url;
		int sep = path.indexOf( "+/" );
		if ( sep != -1 ) {
			path = path.substring( 0, sep );
		}

		ZipFile zip = (ZipFile)archives.remove( new File( URLUtils.decode( path ) ).getCanonicalPath() );
		if ( zip != null ) {
			zip.close();
		}
	}


	/**
	 * Closes all cached zips.
	 */

	public static synchronized void closeAllArchives() {
		Enumeration e = archives.elements();
		while ( e.hasMoreElements() ) {
			try {
				((ZipFile)e.nextElement()).close();
			}
			catch ( IOException ioe ) {
				//	Ignore errors while closing.
			}
		}

		archives.clear();
	}
}

package com.installshield.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

/**
 * File name and file helpers.
 */

public class FileUtils {
	private static Vector tempFiles = new Vector();

	/**
	 * Returns the parent of the path, or null if it has none.
	 */

	public static String getParent( String path ) {
		return ( path == null ) ? null : new File( normalizeFileName( path ) ).getParent();
	}


	/**
	 * Returns the last name of the path, or null for a null path.
	 */

	public static String getName( String path ) {
		return ( path == null ) ? null : new File( normalizeFileName( path ) ).getName();
	}


	/**
	 * Returns the canonical form of the path (the absolute form if it
	 * cannot be canonized), or null for a null path.
	 */

	public static String canonizePath( String path ) {
		if ( path == null ) {
			return null;
		}

		File file = new File( normalizeFileName( path ) );
		try {
			return file.getCanonicalPath();
		}
		catch ( IOException e ) {
			return file.getAbsolutePath();
		}
	}


	/**
	 * Returns true if both paths name the same file (or are both null).
	 */

	public static boolean comparePaths( String path1, String path2 ) {
		if ( path1 == null || path2 == null ) {
			return path1 == path2;
		}

		return new File( canonizePath( path1 ) ).equals( new File( canonizePath( path2 ) ) );
	}


	/**
	 * Returns the name appended to the directory with one separator between
	 * them; returns the name alone if the directory is null or empty.
	 */

	public static String createFileName( String dir, String name ) {
		name = normalizeFileName( name );
		if ( dir == null || dir.length() == 0 ) {
			return name;
		}

		if ( name == null ) {
			return normalizeFileName( dir );
		}

		while ( name.startsWith( File.separator ) ) {
			name = name.substring( 1 );
		}

		return appendSeparator( dir ) + name;
	}


	/**
	 * Returns the path with both '/' and '\' replaced by the platform
	 * separator, or null for a null path.
	 */

	public static String normalizeFileName( String path ) {
		if ( path == null ) {
			return null;
		}

		return path.replace( '/', File.separatorChar ).replace( '\\', File.separatorChar );
	}


	/**
	 * Returns the normalized path ending with one platform separator.
	 */

	public static String appendSeparator( String path ) {
		path = normalizeFileName( path );
		return path.endsWith( File.separator ) ? path : path + File.separator;
	}


	/**
	 * Returns the normalized path without its trailing separators, except
	 * for a root.
	 */

	public static String removeTerminalSeparator( String path ) {
		path = normalizeFileName( path );
		while ( path != null && path.length() > 1 && path.endsWith( File.separator ) && !path.endsWith( ":" + File.separator ) ) {
			path = path.substring( 0, path.length() - 1 );
		}

		return path;
	}


	/**
	 * Creates a new empty temporary file, deleted at exit, and returns its
	 * name.
	 */

	public static String createTempFile() throws IOException {
		File file = File.createTempFile( "ismp", ".tmp" );
		file.deleteOnExit();
		tempFiles.addElement( file );
		return file.getAbsolutePath();
	}


	/**
	 * Copies the content at the URL into a new temporary file and returns
	 * its name.
	 */

	public static String createTempFile( URL url ) throws IOException {
		String name = createTempFile();
		InputStream in = url.openStream();
		OutputStream out = new FileOutputStream( name );
		try {
			copy( in, out );
		}
		finally {
			in.close();
			out.close();
		}
		return name;
	}


	/**
	 * Creates a new empty temporary directory and returns its name.
	 */

	public static String createTempDir() throws IOException {
		File dir = Files.createTempDirectory( "ismp" ).toFile();
		tempFiles.addElement( dir );
		return dir.getAbsolutePath();
	}


	/**
	 * Deletes the temporary files and directories created so far.
	 * @return the names of those that could not be deleted
	 */

	public static String[] deleteTempFiles() {
		Vector failed = new Vector();
		for ( int i = tempFiles.size() - 1; i >= 0; i-- ) {
			File file = (File)tempFiles.elementAt( i );
			if ( !delete( file ) ) {
				failed.addElement( file.getAbsolutePath() );
			}
		}
		tempFiles.removeAllElements();
		String[] names = new String[failed.size()];
		failed.copyInto( names );
		return names;
	}


	private static boolean delete( File file ) {
		File[] children = file.listFiles();
		for ( int i = 0; children != null && i < children.length; i++ ) {
			delete( children[i] );
		}
		return file.delete() || !file.exists();
	}


	/**
	 * Deletes the temporary file if it still exists; returns true if it
	 * is gone.
	 */

	public static boolean deleteTempFile( String name ) {
		File file = new File( name );
		return !file.exists() || file.delete();
	}


	/**
	 * Copies the remaining bytes of the input to the output; closes neither.
	 */

	public static void copy( InputStream in, OutputStream out ) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ( ( n = in.read( buffer ) ) != -1 ) {
			out.write( buffer, 0, n );
		}
	}


	/**
	 * Returns the path ending with the given separator.
	 */

	public static String appendSeparator( String path, String separator ) {
		return path.endsWith( separator ) ? path : path + separator;
	}


	/**
	 * Returns a file name that is unlikely to exist in any directory.
	 */

	public static String createTempFileName() {
		return "ismp" + Long.toHexString( Double.doubleToLongBits( Math.random() ) ) + ".tmp";
	}


	/**
	 * Returns whether file names differing only in case name different files.
	 */

	public static boolean isFileSystemCaseSensitive() {
		return !new File( "a" ).equals( new File( "A" ) );
	}
}

package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Stack;
import java.util.Vector;

/**
 * Pure-Java file service. Operations that need native support throw ServiceException code 305,
 * which copyAttributes treats as an unsupported feature; filesystem failures use 315 and bad
 * arguments 399.
 */
public class PureJavaFileServiceImpl
	extends AbstractServiceImplementor
	implements FileServiceImplementor
{
	/**
	 * Starts true and is cleared for good by the first failed attribute copy; see copyAttributes.
	 */
	private boolean copyWithAttributes = true;

/**
 * method to decide if a list entry matches the desired filter
 * (0 - files, 1 - directories, 2 - anything existing)
 */
protected boolean acceptDirectoryListEntry( String dirName, String name, int fileType ) throws ServiceException
{
	String fileName = createFileName( dirName, name );

	boolean accept = false;

	// Missing or unreadable entries are rejected for every type, and a fileType other than 0, 1 or
	// 2 accepts nothing.
	if ( fileExists( fileName ) && canRead( fileName ) )
	{
		switch ( fileType )
		{
			case 1:
				accept = isDirectory( fileName );
				break;

			case 0:
				accept = isFile( fileName );
				break;

			case 2:
				accept = fileExists( fileName );
				break;
		}
	}

	return accept;
}
/**
 * Append the contents of <code>data</code> to <code>fname</code>.
 *
 * @param fname java.lang.String
 * @param data byte[]
 */
public void appendBinaryFile(String fname, byte[] data) throws ServiceException {
	writeBinaryFile(fname, data, true);
}
/**
 * Append the contents of <code>data</code> to <code>fname</code>.
 *
 * @param fname java.lang.String
 * @param data java.lang.String[]
 */
public void appendToAsciiFile(String fname, String[] data) throws ServiceException {
	writeAsciiFile(fname,data,true);
}
/**
 * Calculate the size of a directory in bytes
 * @param src Source directory
 *
 * @return long
 */
public long calculateDirectorySize(String src)
	throws ServiceException
{
	if (isDirectory(src))
	{
		// The per-directory amount from calculateDirectorySizeImpl is added at every level of the
		// recursion. It is 0 in this class, so the total is just the sum of file sizes.
		long size = calculateDirectorySizeImpl(src);
		// Entries that cannot be read are filtered out by getDirectoryList and so are not counted.
		String[] items = getDirectoryList(src, 2);
		if (items == null)
			throw new ServiceException(315, "directory " + src + " contents could not be read");
		for (int i=0; i<items.length; i++)
		{
			String item = FileUtils.appendSeparator(src)+items[i];
			// Get directory size
			if (isDirectory(item))
				size += calculateDirectorySize(item);
			// Get file size
			else
				size += getFileSize(item);
		}
		return size;
	}
	else
		throw new ServiceException(315, "Indicated source is not a directory: "+src);
}
/**
 * calculates the size of a directory.
 *
 * comments:
 *
 * This method is defined to be implemented by subclasses. This way, certain platforms may conditionally
 * disregard space required to store metadata associated with the directory when determining
 * directory size. (i.e., if they are not going to be copied).
 *
 * For example, if native services were used to copy directory contents, it may not be necessary to
 * count the metadata associated with the directory when calculating directory size.
 *
 * @param dir java.lang.String
 *
 * @return long
 *
 * @exception ServiceException
 */
protected long calculateDirectorySizeImpl( String dir )
    throws ServiceException
{
    return 0;
}
/**
 * Determine if a file can be read.
 *
 * @param file java.lang.String - file to check
 *
 * @return boolean - true if the file can be read
 */
public boolean canRead(String file) {
	return ((new File(file)).canRead());
}
/**
 * Compare two filepaths.
 *
 * @param name1 java.lang.String
 * @param name2 java.lang.String
 *
 * @return boolean - true if the two paths represent the same file
 */
public boolean comparePaths(String name1, String name2)
	throws ServiceException {
	return FileUtils.comparePaths(name1, name2);
}
/**
 * copies the attributes of a file to its destination
 *
 * @param srcFile java.lang.String
 * @param destFile java.lang.String
 *
 * @exception ServiceException
 */
private void copyAttributes(String srcFile, String destFile)
	throws ServiceException
{
    if ( copyWithAttributes )
    {
        try
        {
            setFileAttributes( destFile, getFileAttributes(srcFile) );
        }
        catch (ServiceException se)
        {
            // The flag is cleared before the error code is checked, so any failure turns off
            // attribute copying for every later copy made through this instance. In this class
            // getFileAttributes always throws 305, so the first copy logs one warning and later
            // copies skip attributes silently.
            copyWithAttributes = false;

            //	ignore this for unsupported feature
            if (se.getErrorCode() != 305)
            {
                throw se;
            }

            logEvent( this, "wrn", "Unable to duplicate file attributes when copying file(s): " + se.toString() );
        }
    }
}
/**
 * Copy one directory to another filesystem location.
 *
 * @param src java.lang.String - source filename
 * @param dest java.lang.String - destination filename
 * @param recursive boolean - recurse subdirectories of the source directory
 * @param overwrite boolean - overwrite the destination if it exists
 */
public void copyDirectory(String src, String dest, boolean recursive, boolean overwrite)
    throws ServiceException
{
    // Listing first makes an unreadable source fail with 315 before the destination is created.
    String[] items = getDirectoryList(src, 2);
    if ( items == null )
    {
        throw new ServiceException( 315, "directory " + src + " contents could not be read" );
    }

    // if the directory does not exist, create it.
    File dest_dir = new File(dest);
    // Attributes are copied only when this call creates the destination; an existing destination
    // keeps its own.
    if (!dest_dir.exists())
    {
    	createDirectory( dest );
        copyAttributes(src,dest);
    }

    // iterate over items
    for (int i=0; i<items.length; i++)
    {
        String srcitem = FileUtils.appendSeparator(src)+items[i];
        String destitem = FileUtils.appendSeparator(dest)+items[i];

        // if the source is a file, copy it.
        if (!(new File(srcitem)).isDirectory())
        {
            // Entries that are not directories are copied as files and honour overwrite. With
            // recursive false, subdirectories are neither copied nor created.
            copyFile( srcitem, destitem, overwrite );
        }
        else if (recursive)
        {
            copyDirectory( srcitem, destitem, recursive, overwrite);
        }
    }
}
/**
 * Copy a file in the filesystem.
 *
 * @param src java.lang.String - source filename
 * @param dest java.lang.String - destination filename
 * @param overwrite boolean - should the destination file be overwritten
 *
 * @return int - 0 if successful, 1 if restart is needed
 */
public int copyFile(String src, String dest, boolean overwrite)
	throws ServiceException
{
	FileInputStream in = null;
    FileOutputStream out = null;

    // Only identical strings are rejected; the paths are not resolved for this check.
    if ( src.equals( dest ) )
    	throw new ServiceException( 399, "source and destination cannot be the same" );

	try
    {
        // The existence check has to come before opening the output stream, because
        // FileOutputStream truncates an existing file on open.
        if(!overwrite) {
            File f = new File(dest);
            if(f.exists()) {
                throw (new IOException(dest + " exists"));
            }
        }
		in = new FileInputStream(src);
		out = new FileOutputStream(dest);

        // now copy file contents
		byte buffer[] = new byte[1024];
		// Reads 1 KB at a time until read returns -1; a short read just writes what it returned.
		int len = in.read(buffer);
		while (len != -1) {
			out.write(buffer, 0, len);
			len = in.read(buffer);
		}

        // copy file attributes
        copyAttributes(src,dest);

		// Attributes were copied after the data, and a failure there other than 305 fails the
		// whole copy; on success the result is always 0 here.
		return 0;
	}
	catch (IOException ioe) {
		throw new ServiceException(ioe);
	}
	finally {
		if (in != null) {
			try {
				in.close();
			}
			catch (IOException ioe) {
				throw new ServiceException(ioe);
			}
		}
		if (out != null) {
			try {
				out.close();
			}
			catch (IOException ioe) {
				throw new ServiceException(ioe);
			}
		}
	}
}
/**
 * Create an ASCII file with the given contents. Any existing file is overwritten.  The user is responsible for adding line separators ("\n") where they desire.
 *
 * @param fileName The name of the file to create.
 * @param cont     An array of strings where each element in the array represents one line in the file.
 */
public void createAsciiFile(String fileName, String[] cont) throws ServiceException {
	writeAsciiFile(fileName, cont, false);
}
/**
 * Create an ASCII file with the given contents. Any existing file is overwritten.  The user is responsible for adding line separators ("\n") where they desire.
 * 
 * @param fname the filename of the file to create.
 * @param cont an array of strings where each element in the array represents one line in the file.
 * @param encoding the encoding to use in writing the strings from <code>cont</code> into the file
 * @exception ServiceException if there is an error creating the file.
 */
public void createAsciiFile(String fname, String[] cont, String encoding) throws ServiceException {
	writeAsciiFile(fname, cont, false, encoding);
}
/**
 * Create an binary file with the given contents.
 *
 * @param fname java.lang.String - the filename of the file to create.
 * @param cont byte[] - the contents of the file
 */
public void createBinaryFile(String fname, byte[] cont) throws ServiceException {
	writeBinaryFile(fname, cont, false);
}
/**
 * Create the given directory including any missing intermediate directories.
 *
 * @param dir java.lang.String - this may be a relative or absolute path.  If relative
 * 									the path is relative to the current working directory.
 * @exception ServiceException
 */
public void createDirectory(String dir)
	throws ServiceException {
		createDirectoryReturnNew(dir);
}
/**
 * Create the given directory including any missing intermediate directories.
 *
 *
 * @param dir java.lang.String - this may be a relative or absolute path.  If relative
 * 									the path is relative to the current working directory.
 * @return java.lang.String[] - list of the new directories that got created -- in order from parent to child.
 * @exception ServiceException
 */
public String[] createDirectoryReturnNew(String dir)
	throws ServiceException
{
	// Relative paths are resolved against user.dir, and the trailing separator is dropped so the
	// path compares as a plain name with what getParent returns.
	String fullFile = removeTrailingSlash(createFileName(getCurrentDirectory(), dir));
	Stack s = new Stack();

	String curFile = fullFile;
	// When the full path is missing, every ancestor up to the root is pushed, ending where
	// getParent returns null; ancestors that exist are skipped when popped below. When the full
	// path already exists nothing is pushed and an empty array is returned.
	while ((curFile != null) && !fileExists(fullFile))
	{
		s.push(curFile);
		curFile = getParent(curFile);
	}

	Vector v = new Vector();
	// Popping yields the outermost path first, so each parent is created before its child and the
	// result lists them parent to child. If a mkdir fails, directories created before it stay on
	// disk.
	while (!s.isEmpty())
	{
		String file = (String)s.pop();
		if ( !fileExists( file ) )
		{
			File dirFile = new File(file);

			// Return a new instance of ServiceException if the creation
			// of any directory fails.  Otherwise, try to create the next
			// sub-directory.
			if ( !dirFile.mkdir() )
				throw new ServiceException( 315, "could not create directory " + file );
			else
				v.addElement(file);
		}
	}

	String[] rval = new String[v.size()];
	v.copyInto(rval);
	return rval;
}
/**
 * Create a filename from a directory name and a local portion of the filename.
 *
 * @param dir java.lang.String - directory path
 * @param localname java.lang.String - local filename
 *
 * @return java.lang.String - a full path
 */
public String createFileName(String dir, String localname)
	throws ServiceException {

	// make sure dir is not null
	if (dir == null) {
		dir = "";
	}
	dir = dir.trim();

	// if there's a null localname
	if (localname == null) {
		// With a null localname the result is just dir, trimmed and normalized.
		return normalizeFileName(dir);
	}
	// we have all of the required parts
	else {
		localname = localname.trim();
		localname = normalizeFileName(localname);

		// if localname is absolute, return the localname part
		if (isAbsolute(localname)) {
			// An absolute localname ignores dir entirely.
			return localname;
		}
		else {
			dir = normalizeFileName(dir);
			// Example: dir "/opt/app" and localname "lib\x.jar" with separator '/' give
			// "/opt/app/lib/x.jar".
			if (dir.endsWith(getSeparator())) {
				return dir + localname;
			}
			else {
				return dir + getSeparator() + localname;
			}
		}
	}
}
private String createTimeStamp() {
	return String.valueOf(new java.util.Date().getTime());
}
/**
 * Delete a directory.  The directory must be empty.
 *
 * @param dir java.lang.String - name of the directory to delete
 * @return int - 0 if successful, 1 if restart is needed
 * @exception ServiceException
 */
public int deleteDirectory(String dir)
	throws ServiceException {
			// The one-argument form deletes only an empty directory: failIfNotEmpty is true, so
			// any entry raises 315.
			return deleteDirectory(dir, true, false);
}
/**
 * Delete a directory
 *
 * @param dir java.lang.String - name of the directory to delete
 * @param failIfNotEmpty throw a ServiceException if the directory is not empty
 * @param recursive boolean
 * @return int - 0 if successful, 1 if restart is needed
 * @exception ServiceException
 */
public int deleteDirectory(String dir, boolean failIfNotEmpty, boolean recursive)
	throws ServiceException
{
	// determine the full file path
	String file = createFileName(getCurrentDirectory(), dir);

	// prevent the root directory from being deleted
	if (fileExists(file) && isDirectory(file) && getParent(file) == null)
	{
		// A null parent marks a file system root; this guard runs before any listing or deletion.
		throw new ServiceException(305, "deleteDirectory cannot be used to delete the root directory");
	}

    // A path that is missing or is not a directory is not an error; 0 is returned and nothing is
    // deleted.
    if ( isDirectory( file ) )
    {
		String[] items = getDirectoryList( file, 2 );
		if ( items == null )
		{
			throw new ServiceException( 315, "directory " + file + " contents could not be read" );
		}
        else if ( failIfNotEmpty && items.length > 0 )
        {
    		throw new ServiceException( 315, "directory " + file + " is not empty" );
        }

    	// With recursive false, subdirectories are left in place, so the final delete fails with
    	// 315 unless only files were present.
    	for (int i=0; i<items.length; i++)
    	{
    		String item = createFileName( file, items[i] );

    		if ( isFile( item ) )
    		{
                deleteFile( item );
    		}
    		else if ( isDirectory( item ) && recursive )
    		{
        		deleteDirectory( item, failIfNotEmpty, recursive );
    		}
    	}

		// Children go first because File.delete removes a directory only when it is empty.
		if ( !deleteDirectoryImpl( file ) )
		{
			throw new ServiceException( 315, "could not delete directory " + file );
		}
    }

	return 0;
}
/**
 * deletes a directory
 *
 * comments:
 *
 * By allowing subclasses to override this method, non-native filesystem implementations may provide their
 * own implementation for deleting directories, or perhaps not delete directories at all.
 *
 * @param dir java.lang.String
 *
 * @return boolean
 *
 * @exception ServiceException
 */
protected boolean deleteDirectoryImpl( String dir )
    throws ServiceException
{
	return ( new File( dir ).delete() );
}
/**
 * Delete a file from the filesystem.
 *
 * @param file java.lang.String - name of the file to delete
 * @return int - 0 if successful, 1 if restart is needed
 *
 * @exception ServiceException
 */
public int deleteFile(String file)
	throws ServiceException
{
	if ( !( new File( file ) ).delete() )
	{
		throw new ServiceException( 315, "could not delete file " + file );
	}

	return 0;
}
/**
 * Check for the existence of a filename.
 *
 * @param file java.lang.String - file to check
 *
 * @return boolean - true if the file exists
 *
 * @exception ServiceException
 */
public boolean fileExists(String file)
	throws ServiceException {
	return (new File(file)).exists();
}
/**
 * Format a size expressed in bytes in interms of KB or MB
 *
 * @param size long - file size in bytes
 *
 * @return java.lang.String - presentation string that represents the file's size
 */
public String formatSizeAsBytes(long size)
	throws ServiceException
{
	double mult = 1024 * 1024;
    String units = null;
    double value;

	// Only sizes strictly above 1048576 bytes are shown in MB; exactly 1 MB gives "1024KB".
	if (size > mult) {
		units = "MB";
		value = size / mult;
	}
	else {
        value = size / 1024.0;

        // A nonzero size under 1 KB is raised to 1 so it never shows as 0KB; only a size of 0
        // gives "0KB". Example: 100 bytes gives "1KB".
        if ( value < 1 && value > 0 )
            value = 1;

		units = "KB";
	}

    String sizeStr = Double.toString(value);
    int i = sizeStr.indexOf(".");

    if(i >= 0) {
        int len = sizeStr.length();
        int cut = 0;

        if( units.equals("MB"))
            cut = 2;

        // cut is the number of characters kept from the dot onward: 0 drops the fraction for KB, 2
        // keeps the dot and one digit for MB. The value is truncated, not rounded. Example: 1536
        // bytes gives "1KB", 1500000 bytes gives "1.4MB", 3145728 bytes gives "3.0MB".
        if(len > i+cut) {
            len = i+cut;
        }
        sizeStr = sizeStr.substring(0,len);
    }
	return sizeStr +units;
}
/**
 * Get the number of lines in an ASCII file.
 *
 * @param fname java.lang.String
 * @return the line count
 */
public int getAsciiFileLineCount(String fname) throws ServiceException {
	int lcount = 0;
	try {
		BufferedReader in = new BufferedReader(new FileReader(fname));
		// A last line without a terminator is still counted; an empty file gives 0.
		while (in.readLine() != null) {
			lcount++;
		}
		in.close();

	}
	catch (IOException ioe) {
		throw new ServiceException(ioe);
	}
	return lcount;
}
/**
 * Obtain the current working directory.
 * @return java.lang.String - the current directory
 */
protected String getCurrentDirectory()
{
	return System.getProperty("user.dir");
}
/**
 * Obtain a list of the contents of the given directory.
 *
 * @param filename java.lang.String - directory name to list
 * @param fileType int - the only files on this list are those matching the fileType
 *
 * @return java.lang.String[] - the contents of the directory
 */
public String[] getDirectoryList(String filename, int fileType)
	throws ServiceException {
	// determine the full file path
	String fname = createFileName(getCurrentDirectory(), filename);

	// Accepted names are returned without their directory part.
	Vector accepted = new Vector();

	// Make sure the file exists and can be read,
	// also make sure it is a directory.
	if (fileExists(fname) && canRead(fname) && isDirectory(fname))
	{
		// retrieve a list of filenames
		String[] names = (new File(filename)).list();

		// store the filenames
		for (int i=0; i<names.length; i++)
		{
			if ( acceptDirectoryListEntry( fname, names[i], fileType ) )
				accepted.addElement(names[i]);
		}

		// Convert vector to an array.
		int size = accepted.size();
		String[] list = new String[size];
		for (int i=0; i < size; i++) {
			list[i] = (String)accepted.elementAt(i);
		}

		return (list);
	}
	else {
		// null rather than an empty array signals a missing, unreadable or non-directory path;
		// callers in this class turn it into code 315.
		return null;
	}
}
/**
 * Gets the attributes of a file.
 *
 * comments:
 * For platforms which do not support this feature ( i.e. Windows ), always throw
 *  ServiceException with ServiceException.ERROR_UNSUPORTED_FEATURE.
 *
 * @param fileName java.lang.String
 * @return FileAttributes - Wrapper for (UNIX) stat struct - optional (platform dependent)
 *
 * @exception ServiceException
 * @see FileAttributes
 */
public FileAttributes getFileAttributes(String fileName)
    throws ServiceException
{
    throw new ServiceException( 305, "getFileAttributes requires native support. " );
}
/**
 * Gets the owner of the file indicated.
 *
 * comments:
 * Implementors of this method are not responsible checking for the existence of the given file of for
 * the read permissions of the given file. Ownership of the file may be obtained through a cacheing
 * mechanism, pinging outside services, or reading meta data -- the mechanism is up to the
 * implementor.
 *
 * @return java.lang.String
 * @param fileName java.lang.String
 * @exception ServiceException
 */
public String getFileOwner( String fileName )
	throws ServiceException
{
	//	indicate unimplemented
	throw new ServiceException( 305, "getFileOwner requires native support. " );
}
/**
 * Gets the owner group of the file indicated.
 *
 * comments:
 * Implementors of this method are not responsible checking for the existence of the given file of for
 * the read permissions of the given file. Ownership of the file may be obtained through a cacheing
 * mechanism, pinging outside services, or reading meta data -- the mechanism is up to the
 * implementor.
 *
 * @return java.lang.String
 * @param fileName java.lang.String
 * @exception ServiceException
 */
public String getFileOwnerGroup( String fileName )
	throws ServiceException
{
	//	indicate unimplemented
	throw new ServiceException( 305, "getFileOwnerGroup requires native support. " );
}
/**
 * Get the size of a file in bytes.
 *
 * @param fname java.lang.String - name of the file
 *
 * @return long - size of the file in bytes
 *
 * @exception ServiceException
 */
public long getFileSize(String fname)
	throws ServiceException
{
    long size = 0;
	try (FileInputStream in = new FileInputStream(fname))
    {
		// The file is opened for reading, so a missing or unreadable file raises a
		// ServiceException rather than giving 0.
		size = in.getChannel().size();
	}
	catch (IOException ioe)
    {
		throw new ServiceException(ioe);
	}

	return size;
}
/**
 * Obtain the current user's home directory.
 *
 * @return java.lang.String - the home directory of the current user
 */
protected String getHomeDirectory()
{
    String home = System.getProperty("user.home");
    if(home == null) {
        // Without user.home, the absolute form of ".", the working directory, is used.
        home = (new File(".")).getAbsolutePath();
    }
	return home;
}
/**
 * Obtain the library root directory.
 *
 * @return java.lang.String - the library root directory
 */
protected String getLibraryDirectory()
    throws ServiceException
{
    throw new ServiceException( 305, "getLibraryDirectory requires native support. " );
}
/**
 * Get a file path for the log file.
 *
 * @return java.lang.String - the log file filename
 */
protected String getLogFileDirectory()
{
	return System.getProperty( "user.home" );
}
/**
 * Method to get the name that will be used for display purposes from the specified path.  If the specified
 * path represents a file, this method will return the name of the file.  If the specified path represents
 * a partition, the method may return a disk name or some other form of human-readable string.
 */
public String getName( String path )
    throws ServiceException
{
    //	enforce fully qualified path
    path = createFileName( getCurrentDirectory(), path );

    File file = new File( normalizeFileName( path ) );

	return file.getName();
}
/**
 * Obtain a named directory.  The implementation does not have to validate it.
 *
 * @param name java.lang.String - the name of the directory to obtain.
 *                               There is a minimum list of names that must
 *                               be supported:
 *                               home - user's home directory
 *                             install - product's install directory
 *                             lib - product's system independent library directory
 *                             log - directory for the log file to go into
 *                             temp - temporary directory
 *                             timestamp - current date and time represented as milliseconds
 *
 * @return java.lang.String - the named directory
 *
 * @exception ServiceException
 */
public String getNamedDirectory(String name) throws ServiceException
{
	String ndname = "";

    if (name.equals("home"))
    {
        ndname = getHomeDirectory();
    }
	else if (name.equals("install"))
    {
        ndname = getStandardInstallDirectory();
    }
	else if (name.equals("lib"))
    {
        ndname = getLibraryDirectory();
    }
	else if (name.equals("log"))
	{
		ndname = getLogFileDirectory();
	}
	else if (name.equals("temp"))
	{
		ndname = getTempDirectory();
	}
	else if(name.equals("timestamp")) {
		// "timestamp" yields milliseconds since the epoch as decimal digits, not a path.
		ndname = createTimeStamp();
	}
	else {
		// Unknown names fail with 399; "install", "lib" and "temp" fail with 305 in this class.
		throw new ServiceException(399, "unknown named directory (" + name + ")");
	}

	// Do not remove the tailing slash of the directory if it is the root
	// directory for a file system.  If the directory is not a root of a
	// file system, make sure it does *not* have a trailing slash.
	if( getParent(ndname) != null &&
			( ndname.endsWith( "/" ) ||
					ndname.endsWith( "\\" ) ||
					ndname.endsWith( File.separator ) ) )
	{
		ndname = ndname.substring( 0, ndname.length() - 1 );
	}

	return ndname;
}
/**
 * Get the name of the parent for the given file.
 *
 * @param file java.lang.String
 * @return java.lang.String returns the parent if one exists, null otherwise
 */
public String getParent(String file)
{
    return FileUtils.getParent(file);
}
/**
 * Get the format of a partition.
 *
 * @param partition java.lang.String
 * @return java.lang.String
 * @exception ServiceException
 */
public String getPartitionFormat( String partition ) throws ServiceException {
	throw new ServiceException( 305, "getPartitionFormat requires native support. " );
}
/**
 * Get the amount of free space available on the given partition.
 *
 * @param partition java.lang.String
 * @return long number of bytes of free space
 *
 * @exception ServiceException
 */
public long getPartitionFreeSpace( String partition ) throws ServiceException {
	throw new ServiceException( 305, "getPartitionFreeSpace requires native support. " );
}
/**
 * Get the amount of free space available on the given partition.
 *
 * @param partition java.lang.String
 * @param min long minimum amount required; not used by this implementation
 * @return long number of bytes of free space
 *
 * @exception ServiceException
 */
public long getPartitionFreeSpace(String partition, long min) throws ServiceException
{
	// min is ignored; this delegates to the one-argument form, which throws 305 in this class.
	return getPartitionFreeSpace(partition);
}
/**
 * Adds to <code>matches</code> the indexes of all partitions the given path starts with.
 */
private void getPartitionMatches( String absolutePath, String[] partitions, Vector matches )
{
    boolean fileSystemCaseSensitive = FileUtils.isFileSystemCaseSensitive();

    for (int i = 0; i < partitions.length; i++)
	{
		// On a case-insensitive file system both sides are upper-cased, so "c:/Data/" matches the
		// entry "C:/".
		if ( ( fileSystemCaseSensitive && absolutePath.startsWith( partitions[i] ) ) ||
			 ( !fileSystemCaseSensitive && absolutePath.toUpperCase().startsWith( partitions[i].toUpperCase() ) ) )
		{
			matches.addElement(new Integer(i));
		}
	}
}
/**
 * Find the parition name that corresponds to the given path.
 *
 * @param path java.lang.String - the file path to check
 * @param partitions java.lang.String[] - array of partition names
 *
 * @return java.lang.String - the partition that the path might be on
 *
 * @exception ServiceException
 */
public String getPartitionName( String path, String[] partitions )
	throws ServiceException
{
	return getPartitionName( path, partitions, "" );
}
/**
 * Find the parition name that corresponds to the given path.
 *
 * comments:
 * The implementor should use the default partition name if non of the possible partition matches given find.
 *
 * @param path java.lang.String - the file path to check
 * @param partitions java.lang.String[] - array of partition names
 * @param defaultPartition java.lang.String - the default partition to be used if the actual partition can not be identified
 *
 * @return java.lang.String - the partition that the path might be on
 *
 * @exception ServiceException
 */
public String getPartitionName( String path, String[] partitions, String defaultPartition )
    throws ServiceException
{
	try
	{
	    //	the array to search for partition names
	    String canonName;
	    try
	    {
	        //	get the canon file
	        File file = new File( path );

	        //	get the canon form of the path
	        canonName = file.getCanonicalPath();
	    }
	    catch (Exception ex)
	    {
	    	if (System.getProperty("is.debug") != null)
	    	{
	    		System.out.println("FileService.getPartitionName(): Problem converting path (" + path + ") to canonical form: " + ex.getMessage());
	    	}
	        // If canonicalization fails, the raw path is matched instead, so symbolic links and
	        // ".." stay unresolved.
	        canonName = path;
	    }

	    //	the matches vector is used to store the indexes of items in the partitions array that represent matches
	    Vector matches = new Vector();

	    //	normalize these partition names
	    String[] normalizedPartitions = partitions.clone();
	    // Normalization works on a clone, so the caller's array stays as given and the value
	    // returned below comes from the original entries. Both sides end up using '/', so Windows
	    // and Unix spellings compare alike.
	    for (int i = 0; i < normalizedPartitions.length; i++)
	    {
		    normalizedPartitions[i] = FileUtils.appendSeparator( normalizedPartitions[i] );
	        normalizedPartitions[i] = normalizedPartitions[i].replace(File.separatorChar, '/');
	    }

	    //	'/' normalized name
	    String normalizedName = canonName.replace(File.separatorChar, '/');

	    //	search names with the given path name
	    getPartitionMatches( normalizedName, normalizedPartitions, matches );

	    //	also try to look for the same path name, but with a slash appended to it
	    String appendedPath = FileUtils.appendSeparator( normalizedName );
	    appendedPath = appendedPath.replace( File.separatorChar, '/' );
	    // Matching the path with a separator appended lets a path that names a partition root
	    // exactly, such as "/mnt/data", match the normalized entry "/mnt/data/". An index may be
	    // added twice; the longest-match loop below is unaffected.
	    getPartitionMatches( appendedPath, normalizedPartitions, matches );

	    //	if we have any matches, or no default partition was given
	    if (matches.size() != 0 || defaultPartition.equals(""))
	    {
		    //	the partition name to return
		    String partition = canonName;

		    //	find the longest match
		    int longest = 0;
		    for (int i = 0; i < matches.size(); i++)
		    {
		    	// The original, unnormalized entry is returned, and the strict comparison keeps
		    	// the earlier of two equally long matches. Example: partitions {"/", "/home"} and
		    	// path "/home/x" give "/home".
		    	String match = partitions[((Integer)matches.elementAt(i)).intValue()];
		        int matchLength = match.length();

		        //	look for the longest match
		        if (matchLength > longest)
		        {
		            longest = matchLength;
					partition = match;
		        }
		    }

		    // With no match this is still the canonical path, which is what callers get when the
		    // default is empty.
		    return partition;
		}
		else
		{
			return defaultPartition;
		}
	}
	catch (Throwable t)
	{
		// Any throwable raised above, checked or not, propagates as it is rather than being
		// wrapped in a ServiceException.
		throw rethrow( t );
	}
}
/**
 * Get all of the partition names for all defined partitions on the current system.
 *
 * @return java.lang.String[] - list of available partition names
 */
public String[] getPartitionNames() throws ServiceException
{
	throw new ServiceException( 305, "getPartitionNames requires native support. " );
}
/**
 * Get the type of a partition.
 *
 * @param partition java.lang.String
 * @return int the type of the partition, where the various types are:
 * PARTITION_TYPE_UNKNOWN - 0
 * PARTITION_TYPE_LOCAL - 1
 * PARTITION_TYPE_REMOVABLE - 2
 * PARTITION_TYPE_REMOTE - 3
 * PARTITION_TYPE_CD_ROM - 4
 * PARTITION_TYPE_RAM_DISK - 5
 * @exception ServiceException
 */
public int getPartitionType(String partition) throws ServiceException
{
	throw new ServiceException( 305, "getPartitionType requires native support. " );
}
/**
 * Obtain the path separator string used in this Operating System.
 *
 * @return java.lang.String - path separator
 */
public java.lang.String getPathSeparator() throws ServiceException {
	return File.pathSeparator;
}
/**
 * Obtain the path separator character used in this Operating System.
 *
 * @return char - path separator character. This may indicate that the path separator is not known on the current OS.
 */
public char getPathSeparatorChar() throws ServiceException {
	return File.pathSeparatorChar;
}
/**
 * Obtain the ID of the platform for this Operating System.
 * This method is final; subclasses override getPlatformIdImpl instead.
 *
 * @return java.lang.String
 *
 * @exception ServiceException
 */
public final String getPlatformId()
	throws ServiceException
{
	// Being final, every caller goes through getPlatformIdImpl, which returns "" here.
	return getPlatformIdImpl();
}
/**
 * Obtain the ID of the platform for this Operating System.
 *
 * @return java.lang.String - the ID of this platform
 */
protected String getPlatformIdImpl()
{
	return "";
}
/**
 * Obtain the name separator string used in this Operating System.
 *
 * @return java.lang.String - the name separator string
 */
public java.lang.String getSeparator() throws ServiceException {
	return File.separator;
}
/**
 * Obtain the name separator character used in this Operating System.
 *
 * @return char - the name separator character
 */
public char getSeparatorChar() throws ServiceException {
	return File.separatorChar;
}
/**
 * Obtain the default install directory for this Operating System.
 *
 * @return java.lang.String - default install directory
 */
protected String getStandardInstallDirectory()
    throws ServiceException
{
    throw new ServiceException( 305, "getStandardInstallDirectory requires native support. " );
}
/**
 * Return the system compatibility information.  This value should reflect the bitwise ORing of the
 * FileService COMPAT_* values as appropriate.
 *
 * @return int the compatibility integer
 */
public int getSystemCompatibility() {
	return 1;
}
/**
 * Obtain the current system UMASK value.
 *
 * @return int the current UMASK value
 * @exception ServiceException
 */
public int getSystemUMask() throws ServiceException
{
	throw new ServiceException( 305, "getSystemUMask requires native support. " );
}
/**
 * Obtain a temporary directory on this platform.  The installer assumes that
 * the platform's temporary directory is not nested with other directories and
 * it is not a user's personal directory.
 *
 * @return java.lang.String - a temporary directory path
 * @exception ServiceException
 */
protected String getTempDirectory() throws ServiceException {
	throw new ServiceException( 305, "getTempDirectory requires native support. " );
}
/**
 * Determine if a path is absolute on this platform.
 *
 * @param filename java.lang.String - file path to check
 *
 * @return boolean - true if the filepath indicates an absolute path
 */
public boolean isAbsolute(String filename) throws ServiceException {

    filename = normalizeFileName(filename);
	File file = new File(filename);
	// A leading separator counts as absolute even where File.isAbsolute disagrees, as on Windows
	// for "\tmp" without a drive letter.
	return (filename.startsWith(File.separator)) || file.isAbsolute();
}
/**
 * Determine if a path indicates a directory.
 *
 * @param file java.lang.String - file to test
 *
 * @return boolean - true if the file is a directory
 */
public boolean isDirectory(String file) {
	return ((new File(file)).isDirectory());
}
/**
 * Determine if a directory is writable.
 *
 * @param dirName
 * @return boolean - true if the directory exists and is writable, false otherwise
 *
 * @exception ServiceException if the directory does not exist
 */
public boolean isDirectoryWritable( String dirName )
	throws ServiceException
{
    //	the directory must exist
    if ( !fileExists( dirName ) )
    {
		throw new ServiceException( 315, dirName + " does not exist" );
    }

    //	write state returned
    boolean writable = true;

    //	get a temporary filename on the given partition
    String tempName = FileUtils.createFileName( dirName, FileUtils.createTempFileName() );
    // A fresh name is drawn until it is unused, so the probe never truncates or deletes an
    // existing file.
    while ( fileExists( tempName ) )
    {
	    tempName = FileUtils.createFileName( dirName, FileUtils.createTempFileName() );
    }

    try
    {
        FileOutputStream out = new FileOutputStream( tempName );
        out.close();
    }
    catch( IOException ioExcept )
    {
    	// Only a failure to create or close the probe counts as not writable.
    	writable = false;
    }
    finally
    {
    	// The probe is removed in every case; a failed delete is only logged and does not change
    	// the result.
    	if ( fileExists( tempName ) )
    	{
        	try
        	{
            	deleteFile( tempName );
        	}
        	catch (ServiceException se)
        	{
        		logEvent( this, "err", se );
        	}
        }
	}

	return writable;
}
/**
 * Determine if a path indicates a file.
 *
 * @param file java.lang.String - file to test
 *
 * @return boolean - true if the file is a file
 */
public boolean isFile(String file)
	throws ServiceException {
	return (new File(file)).isFile();
}
/**
 * Move a file in the filesystem.
 *
 * @param src String - source filename
 * @return int - 0 if successful, 1 if restart is needed
 */
public int moveFile(String src,String dest,boolean overwrite)
    throws ServiceException
{
	// result to return is 0 to indicate the move worked
	int result = 0;

	// if overwriting, make sure that the destination file can be deleted
	File destFile = new File( dest );
	// With overwrite, the destination is deleted first so the rename has nothing to replace; if
	// that delete fails the move stops before the source is touched.
	if ( overwrite && destFile.exists() )
    {
		if ( !destFile.delete() )
		{
			throw new ServiceException( 315, "could not move file from " + src + " to " + dest + " because " + dest + " could not be deleted" );
		}
	}

	// rename would replace an existing destination: copy, which refuses it, instead
	if ( ( !overwrite && destFile.exists() ) || !( new File( src ) ).renameTo( destFile ) )
    {
		// renaming failed, so copy the file and delete the source
		try
		{
			// Reached when the destination still exists without overwrite, or when renameTo fails,
			// for example across file systems. With overwrite false and an existing destination,
			// copyFile throws, the move is reported with code 315 and the source is left in place.
			// The source is deleted only after the copy returns.
			int copyFlag = copyFile( src, dest, overwrite );
			int deleteFlag = deleteFile( src );

			// if either of those calls set a flag, then
			// set the result to ask for a reboot to get the
			// file move accomplished
			if( copyFlag == 1 || deleteFlag == 1 )
			{
				// In this class copyFile and deleteFile only ever return 0, so this is reached
				// only through overriding implementations.
				result = 1;
			}
		}
		catch (ServiceException se)
		{
			throw new ServiceException( 315, "could not move file from " + src + " to " + dest + ": " + se.getMessage() );
		}
	}

	return result;
}
/**
 * This method simply replaces forward slashes with back slashes or back slashes with forward slashes.
 * There are several third-party packages that are very particular about how their file names are represented
 * (i.e. the native install engine).
 */
public String normalizeFileName(String filePath)
	throws ServiceException	{

	return normalizeFileName( filePath, getSeparatorChar() );
}
/**
 * This method simply replaces forward slashes with back slashes or back slashes with forward slashes.
 * There are several third-party packages that are very particular about how their file names are represented
 * (i.e. the native install engine).
 */
public String normalizeFileName(String filePath, char separator)
	throws ServiceException	{

    if ( filePath == null )
    {
        throw new NullPointerException( "fileName cannot be null" );
    }

    // Both slash kinds map to the one separator, so "a/b\c" with '/' becomes "a/b/c". A null path
    // raises NullPointerException, not ServiceException.
    filePath = filePath.replace( '/', separator );

    filePath = filePath.replace( '\\', separator );

	return filePath;
}
/**
 * Read an ASCII file using the default platform encoding of its contents, returning the contents in an array. Each
 * element in the array represents one line in the file.
 *
 * @param fname the filename of the file to read.
 * @return a string representing the contents of the file.
 * @exception ServiceException if there is an error reading the file.
 */
public String[] readAsciiFile(String fname) throws ServiceException {
	// This method should always read the file using the current platform's "default" encoding scheme, which
	// is what a FileReader uses, so no encoding is specified.
	String[] lines = null;
	Vector vec = new Vector();
	try (BufferedReader fin = new BufferedReader(new FileReader(fname))) {
		String str;
		while ((str = fin.readLine()) != null)
		{
			vec.addElement(str);
		}
	}
	catch (IOException ioe) {

		throw new ServiceException(ioe);
	}

	lines = new String[vec.size()];
	vec.copyInto(lines);
	return lines;
}
/**
 * Read an ASCII file as the filename, an encoding scheme to use to read the file.  The contents of the file are read in, and returned
 * as an array. Each element in the array represents one line in the file.
 *
 * @param fname the filename of the file to read.
 * @param encoding the encoding scheme to use when reading the contents of the file.
 * @return an array representing the lines read from the file.
 * @exception ServiceException if there is an error reading the file.
 */
public String[] readAsciiFile(String fname, String encoding) throws ServiceException {
	String[] lines = null;
	Vector vec = new Vector();
	try (FileInputStream in = new FileInputStream(fname)) {
		InputStreamReader isr = new InputStreamReader(in, encoding);
		BufferedReader fin = new BufferedReader(isr);
		String str;
		while ((str = fin.readLine()) != null) {
			vec.addElement(str);
		}
		fin.close();
	}
	catch (IOException ioe) {
		throw new ServiceException(ioe);
	}
        
	lines = new String[vec.size()];
	vec.copyInto(lines);	
	return lines;
}
/**
 * Read the contents of an ASCII file.
 *
 * @param fname java.lang.String - name of the ASCII file
 * @param buffer java.lang.String[] - the buffer to hold the strings read
 * @param startLine int - the line to start reading from, 0 is the first line
 * @param endLine int - the last line that should be read.  this
 *                           is used just as a buffer size, so this method
 *                           may read fewer lines than are expected.
 *
 * @return int the line count
 */
public int readAsciiFile(String fname, String[] buffer, int startLine, int endLine) throws ServiceException {
    Vector v = new Vector();
    int lcount = 0;
    int ln=0;
	String str;

	if(buffer == null) {
		throw new ServiceException(315, "Buffer cannot be null");
	}
	else if( buffer.length < endLine ) {
		throw new ServiceException(315, "Buffer is smaller than size indicated.");
	}
	try (BufferedReader in = new BufferedReader(new FileReader(fname)))
    {
        // Skips startLine lines first; if the file is shorter, nothing is stored and 0 is
        // returned.
        while(startLine > ln) {
            if((str=in.readLine()) == null)
                break;
            ln++;
        }
        while(lcount < endLine) {
            if((str = in.readLine()) == null)
                break;
			v.addElement(str);
			lcount++;
		}
	}
	catch(IOException ioe) {
		throw new ServiceException(ioe);
	}
	// Only the first lcount slots are written; the rest of buffer keeps its old contents.
	v.copyInto(buffer);
	return lcount;
}
/**
 * Like the method {@code readAsciiFile( String, String [], int, int)}, this method allows line numbers
 * to be referenced to read in files and pass strings back. This method is used to read from binary files
 * where a range of bytes can be retrieved.
 * <p>
 * @param fname        The file name.
 * @param buffer       A byte array used to store data read from the file.
 * @param offset       The byte location to start reading from. That is, the first byte of the file has an index of 0, not 1.
 * @param numberToRead The number of bytes to read from the file. Simply, this is used as a buffer size.
 * @return The number of bytes read from the file.
 * @throws ServiceException
 */
public int readBinaryFile(final String fname, final byte [] buffer, final int offset, final int numberToRead) throws ServiceException {
	int bytesRead = 0;

	if (buffer == null) {
		throw new ServiceException(315, "Buffer cannot be null");
	} else if (buffer.length < numberToRead) {
		throw new ServiceException(315, "Buffer is smaller than size indicated.");
	}  try (RandomAccessFile rand = new RandomAccessFile(fname, "r")) {
	    // skipBytes stops at end of file, so an offset past the end skips fewer bytes and nothing
	    // is read.
	    long skippedBytes = rand.skipBytes(offset);

	    // Skipping the bytes worked ... otherwise, stop!!
	    if (skippedBytes >= offset) {
	    		final byte [] tmpBufIn = new byte [numberToRead];

	    		// A single read; it may return fewer than numberToRead, and returns -1 when offset
	    		// equals the file length, which is passed back as is. Only the bytes actually read
	    		// are copied into buffer.
	    		bytesRead = rand.read(tmpBufIn);

	    		// Now write the buffer in.
	    		for (int i = 0; i < bytesRead; i++) {
	    			buffer [i] = tmpBufIn [i];
	    		}
	    }
	} catch (IOException ex) {
		throw new ServiceException(ex);
	}

	return (bytesRead);
}
/**
 * remove a trailing slash
 */
private String removeTrailingSlash(String path)
{
	String result = FileUtils.normalizeFileName(path);
	if ( result.endsWith(File.separator) )
	{
		result = result.substring(0, result.length()-1);
	}
	return result;
}
/**
 * Sets the attributes of a file.
 *
 * @param fileName java.lang.String
 * @param attributes com.installshield.util.FileAttributes
 *
 * @exception ServiceException
 */
public void setFileAttributes( String fileName, FileAttributes attributes )
	throws ServiceException
{
    throw new ServiceException( 305, "setFileAttributes requires native support. " );
}
/**
 * Sets the created date of a file, in milliseconds.
 *
 * comments:
 * For platforms which do not support this feature ( i.e. Windows ), always throw
 *  ServiceException with ServiceException.ERROR_UNSUPORTED_FEATURE.
 *
 * @param fileName java.lang.String
 * @param time long
 *
 * @exception ServiceException
 */
public void setFileCreated(String fileName, long time)
	throws ServiceException
{
    throw new ServiceException( 305, "setFileCreated requires native support. " );
}
/**
 * Set a file as being executable.  This implementation does nothing.
 * @param file java.lang.String - file to set as executable
 * @exception ServiceException
 */
public void setFileExecutable(String file)
	throws ServiceException
{
}
/**
 * Sets the modified date of a file, in milliseconds.
 *
 * comments:
 * For platforms which do not support this feature ( i.e. Windows ), always throw
 *  ServiceException with ServiceException.ERROR_UNSUPORTED_FEATURE.
 *
 * @param fileName java.lang.String
 * @param time long
 *
 * @exception ServiceException
 */
public void setFileModified(String fileName, long time)
	throws ServiceException
{
    throw new ServiceException( 305, "setFileModified requires native support. " );
}
/**
 * Sets the owner of a file.
 *
 * @param file java.lang.String
 * @param owner java.lang.String
 *
 * @exception ServiceException
 */
public void setFileOwner( String file, String owner )
	throws ServiceException
{
	//	indicate unimplemented
	throw new ServiceException( 305, "setFileOwner requires native support. " );
}
/**
 * Sets the owner group of a file.
 *
 * @param fileName java.lang.String
 * @param ownerGroup java.lang.String
 *
 * @exception ServiceException
 */
public void setFileOwnerGroup(String fileName, String ownerGroup)
	throws ServiceException
{
	//	indicate unimplemented
	throw new ServiceException( 305, "setFileOwnerGroup requires native support. " );
}
/**
 * Sets the created, modified and accessed dates of a file.
 *
 * comments:
 * For platforms which do not support this feature ( i.e. Windows ), always throw
 *  ServiceException with ServiceException.ERROR_UNSUPORTED_FEATURE.
 *
 * @param fileName java.lang.String
 * @param created long
 * @param modified long
 * @param accessed long
 *
 * @exception ServiceException
 */
public void setFileTimes(String fileName, long created, long modified, long accessed)
	throws ServiceException
{
    throw new ServiceException( 305, "setFileTimes requires native support. " );
}
public void setSystemUMask(int umask)
	throws ServiceException
{
	throw new ServiceException(305, "setSystemUMask requires native support. ");
}
/**
 * Indicates as to whether the file system contained in given path supports long file names.
 *
 * @param dirName java.lang.String
 *
 * @return boolean
 */
public boolean supportsLongFileNames(String dirName)
	throws ServiceException
{
	throw new ServiceException(305, "supportsLongFileNames requires native support. ");
}
/**
 * Update an ASCII file with the given new contents.  The starting line number
 * is specified.
 *
 * @param fname java.lang.String - name of the file to update
 * @param lines java.lang.String[] - an array of lines of text to write
 * @param starting java.lang.int - the line number to start writing at, the first line is number 0
 */
public void updateAsciiFile( String fname, String[] lines, int starting ) throws ServiceException {

	try (BufferedReader in = new BufferedReader(new FileReader(fname))) {
		Vector vec = new Vector();
		String str;
		while ( (str = in.readLine ( ) ) != null )
		{
			vec.addElement(str);
		}
		in.close();
		int j=starting;
		for(int i=0;i<lines.length;i++) {
			// Lines overwrite from index starting and those past the end are appended, without
			// padding: a 3-line file with starting 5 and one new line ends with 4 lines.
			if(j<vec.size())
				vec.setElementAt(lines[i],j);
			else
				vec.addElement(lines[i]);
			j++;
		}
		String[] contents = new String[vec.size()];
		vec.copyInto(contents);
		// The whole file is rewritten through createAsciiFile, in the platform encoding and line
		// separator.
		createAsciiFile(fname,contents);
	}
	catch(IOException ioe) {
		throw new ServiceException(ioe);
	}
}
/**
 * Write data to the specified byte offset in the file.
 * <p>
 * @param fname  The file to write the data.
 * @param data   The data to write.
 * @param offset The offset to start writing from.
 * @throws ServiceException
 */
public void updateBinaryFile(String fname, byte[] data, int offset) throws ServiceException {
	try (RandomAccessFile rand = new RandomAccessFile(fname, "rw")) {
		// "rw" creates a missing file, and seeking past the end then writing extends it. Bytes are
		// overwritten in place and the file is never shortened.
		rand.seek(offset);
		rand.write(data);
	}
	catch (IOException ex) {
		throw new ServiceException(ex);
	}
}
/**
 * validate a filename
 */
public void validateFileName(String name)
	throws ServiceException
{
	File temp = new File(name);

    // An existing name is accepted without touching it.
    if ( temp.exists() )
    {
        return;
    }
    else
    {
		try
		{
    		// A name that can be created as a file is valid, and the probe file is deleted at
    		// once. An IOException falls through to the directory attempt.
    		if ( temp.createNewFile() )
            {
        		temp.delete();
            	return;
            }
		}
        catch (IOException e)
		{
        }
   }

	// the highest directory that mkdirs creates
	File top = temp.getAbsoluteFile();
	// Walks up to the highest ancestor that does not exist yet, which is the top directory mkdirs
	// will create. Example: for "/a/b/c" with only "/a" present, top is "/a/b".
	while ( !top.getParentFile().exists() )
		top = top.getParentFile();

	if ( temp.mkdirs() )
    {
    	// Deletes the created directories bottom-up and stops after top, so ancestors that existed
    	// before are never removed; a failed delete also ends the loop.
    	for ( File dir = temp.getAbsoluteFile(); dir.delete() && !dir.equals( top ); dir = dir.getParentFile() );
        return;
    }

	// Neither a file nor a directory could be created under this name.
	throw new ServiceException( 2 );
}
private void writeAsciiFile(String fname, String[] cont, boolean append) throws ServiceException {
	try {
		PrintWriter pw = new PrintWriter(new FileWriter(fname, append));
		
		for (int i = 0; i < cont.length; i++) {
			// println adds the platform line separator after every element, including the last.
			pw.println(cont[i]);
		}
		
		pw.flush();
		pw.close();
		// PrintWriter swallows IOExceptions, so checkError after close is the only way a write
		// failure shows up.
		if (pw.checkError()) {
			throw new IOException("could not write " + fname);
		}
	}
	catch (IOException ioe) {
		throw new ServiceException(ioe);
	}
}
private void writeAsciiFile(String fname, String[] cont, boolean append, String encoding) throws ServiceException {
	try {
		// Create FileOutputStream for writing to the file ...
		// use the FileOutputStream method that takes in the "append" flag
		// to check whether or not we should be appending to the existing file,
		// or if we're creating a new file.
		FileOutputStream fos = new FileOutputStream(fname, append);

		// chain an OutputStreamWriter to the FOS
		OutputStreamWriter osw = new OutputStreamWriter(fos, encoding);

		// Use a PrintWriter for writing the lines out with ease ...
		PrintWriter pw = new PrintWriter(osw);

		// write the individual lines
		for (int i = 0; i < cont.length; i++) {
			pw.println(cont[i]);
		}

		// close this out
		pw.flush();
		pw.close();
		// As above, PrintWriter reports failures only through checkError.
		if (pw.checkError()) {
			throw new IOException("could not write " + fname);
		}
	}
	catch (IOException ioe) {
            ioe.printStackTrace();
		throw new ServiceException(ioe);
	}
}
private void writeBinaryFile(String fname, byte[] data, boolean append) throws ServiceException {
        // Create FileOutputStream for writing to the file ...
        // Use the FileOutputStream method that takes in the "append" flag, so that
        // we know whether to append to the exsiting file or
        // create a fresh one.
        try (FileOutputStream fos = new FileOutputStream(fname, append)) {

        // full buffer chunk size
        final int fullBufSize = 1024;
        int offset = 0;

        final int dataLen = data.length;
        // Example: 2500 bytes go out as 1024, 1024 and 452. Empty data writes nothing, but without
        // append the file is still created or truncated.
        int chunkLen = 0, bytesRemaining = dataLen;

        // write the data iteratively over in chunks
        while (bytesRemaining > 0) {
            // chunkLen is either length of fullBufSize or length of the remaining
            // bytes being written ... either one.
            chunkLen = Math.min(fullBufSize, (dataLen - offset));

            // write the next set of bytes
            fos.write(data, offset, chunkLen);

            bytesRemaining -= chunkLen;

            // move up the appropriate number of offsets.
            offset += chunkLen;
        }
        }
        catch (IOException ex) {
        throw new ServiceException(ex);
        }

	return;
    }
/**
 * Rethrows the given throwable unchanged, without wrapping it.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
{
	// The cast to T is unchecked and erased, so the original throwable leaves unchanged, even when
	// it is a checked exception the caller does not declare. The RuntimeException return type only
	// lets callers write "throw rethrow(t)" so the compiler sees the path end; no value is ever
	// returned.
	throw (T) thrown;
}
}

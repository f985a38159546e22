/*
 * Declares the file operations a file service provides, each failing with a ServiceException:
 * writing, reading, appending to and updating text and binary files, copying, moving and deleting
 * files and directories, reading and setting attributes, owners, times and the umask, and querying
 * partitions and named directories. Callers get one implementing object from the services by the
 * id "fileService" and use it for every call, so a maintainer adding a method here must add it to
 * every implementor.
 */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

/**
 * The file service (id "fileService"): files, directories, their
 * attributes and the partitions of the system. Directory list types:
 * 0 files, 1 directories, 2 anything.
 */
public interface FileService extends Service {

	public void appendBinaryFile(String fname, byte[] data) throws ServiceException;

	public void appendToAsciiFile(String fname, String[] data) throws ServiceException;

	public long calculateDirectorySize(String src) throws ServiceException;

	public void copyDirectory(String src, String dest, boolean recursive, boolean overwrite) throws ServiceException;

	public int copyFile(String src, String dest, boolean overwrite) throws ServiceException;

	public void createAsciiFile(String fileName, String[] cont) throws ServiceException;

	public void createAsciiFile(String fname, String[] cont, String encoding) throws ServiceException;

	public void createBinaryFile(String fname, byte[] cont) throws ServiceException;

	public void createDirectory(String dir) throws ServiceException;

	public String[] createDirectoryReturnNew(String dir) throws ServiceException;

	public int deleteDirectory(String dir) throws ServiceException;

	/**
	 * In the Linux implementation, a directory holding a file is removed when both flags are
	 * false. With failIfNotEmpty a non-empty directory fails with error code 2, and with recursive
	 * a whole tree is removed. The root directory is refused with code 305.
	 */
	public int deleteDirectory(String dir, boolean failIfNotEmpty, boolean recursive) throws ServiceException;

	public int deleteFile(String file) throws ServiceException;

	public boolean fileExists(String file) throws ServiceException;

	public String formatSizeAsBytes(long size) throws ServiceException;

	public int getAsciiFileLineCount(String fname) throws ServiceException;

	public String[] getDirectoryList(String filename, int fileType) throws ServiceException;

	public FileAttributes getFileAttributes(String fileName) throws ServiceException;

	public String getFileOwner(String fileName) throws ServiceException;

	public String getFileOwnerGroup(String fileName) throws ServiceException;

	public long getFileSize(String fname) throws ServiceException;

	public String getNamedDirectory(String name) throws ServiceException;

	public String getPartitionFormat(String partition) throws ServiceException;

	public long getPartitionFreeSpace(String partition) throws ServiceException;

	public long getPartitionFreeSpace(String partition, long min) throws ServiceException;

	/**
	 * In the Linux implementation the returned name is a prefix of the path, chosen from names
	 * such as getPartitionNames gives.
	 */
	public String getPartitionName(String path, String[] partitions) throws ServiceException;

	public String getPartitionName(String path, String[] partitions, String defaultPartition) throws ServiceException;

	public String[] getPartitionNames() throws ServiceException;

	/**
	 * The Linux implementation gives 2 for "/dev/cd" and 1 for "/dev/sda1".
	 */
	public int getPartitionType(String partition) throws ServiceException;

	/**
	 * The Linux implementation returns a value from 0 to 0777.
	 */
	public int getSystemUMask() throws ServiceException;

	public boolean isDirectoryWritable(String dirName) throws ServiceException;

	public boolean isFile(String file) throws ServiceException;

	public int moveFile(String src, String dest, boolean overwrite) throws ServiceException;

	public String[] readAsciiFile(String fname) throws ServiceException;

	public String[] readAsciiFile(String fname, String encoding) throws ServiceException;

	public int readAsciiFile(String fname, String[] buffer, int startLine, int endLine) throws ServiceException;

	public void setFileAttributes(String fileName, FileAttributes attributes) throws ServiceException;

	public void setFileExecutable(String file) throws ServiceException;

	/**
	 * On Linux, a missing file is an error here, and the call creates no file.
	 */
	public void setFileModified(String fileName, long time) throws ServiceException;

	/**
	 * On Linux, an unknown user fails with code 305, and the message names the user.
	 */
	public void setFileOwner(String file, String owner) throws ServiceException;

	public void setFileOwnerGroup(String fileName, String ownerGroup) throws ServiceException;

	public void setFileTimes(String fileName, long created, long modified, long accessed) throws ServiceException;

	/**
	 * The Linux implementation refuses this with code 305.
	 */
	public void setSystemUMask(int umask) throws ServiceException;

	public void updateAsciiFile(String fname, String[] lines, int starting) throws ServiceException;

	public void updateBinaryFile(String fname, byte[] data, int offset) throws ServiceException;

	/**
	 * On Linux, a name holding any of :*?"<>|^! fails with code 315.
	 */
	public void validateFileName(String name) throws ServiceException;
}

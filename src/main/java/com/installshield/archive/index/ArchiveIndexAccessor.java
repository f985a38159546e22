package com.installshield.archive.index;

/**
 * Read access to the resources of an archive index, by resource index
 * (the 0-based line number of the resource in the index).
 * @see ArchiveIndex
 */

public interface ArchiveIndexAccessor {
	/**
	 * Returns the resource type: 0 normal, 1 indexed by md5 name, 2 external.
	 */

	public int getResourceType( int index );


	/**
	 * Returns the file name of the resource.
	 */

	public String getFileName( int index );


	/**
	 * Returns the md5 name of the resource (empty if it has none).
	 */

	public String getMD5Name( int index );


	/**
	 * Returns the source directory of an external resource (empty if none).
	 */

	public String getSource( int index );


	/**
	 * Returns the number of the media holding the first segment.
	 */

	public int getStartMediaNumber( int index );


	/**
	 * Returns the number of the media holding the last segment.
	 */

	public int getEndMediaNumber( int index );


	/**
	 * Returns true if the resource is a duplicate, which must be copied out
	 * of the media to be read.
	 */

	public boolean isDuplicateResource( int index );
}

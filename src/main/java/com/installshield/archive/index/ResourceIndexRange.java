package com.installshield.archive.index;

/**
 * A range of resource indexes: an offset and a length. Ranges sort by
 * offset and merge with a touching or overlapping range.
 */

public class ResourceIndexRange implements Comparable {
	private int offset, length;


	/**
	 * Creates the range of the single resource index.
	 */

	public ResourceIndexRange( int index ) {
		this.offset = index;
		this.length = 1;
	}


	/**
	 * Creates a copy of the range.
	 */

	public ResourceIndexRange( ResourceIndexRange range ) {
		this.offset = range.offset;
		this.length = range.length;
	}


	/**
	 * Returns the first index of the range.
	 */

	public int getRangeOffset() {
		return offset;
	}


	/**
	 * Returns the number of indexes of the range.
	 */

	public int getRangeLength() {
		return length;
	}


	/**
	 * Extends this range to cover the other one if they touch or overlap.
	 * @return true if merged, false (and unchanged) otherwise.
	 */

	public boolean merge( ResourceIndexRange other ) {
		if ( other.offset > offset + length || offset > other.offset + other.length ) {
			return false;
		}

		int end = Math.max( offset + length, other.offset + other.length );
		offset = Math.min( offset, other.offset );
		length = end - offset;
		return true;
	}


	/**
	 * Orders by offset.
	 */

	public int compareTo( Object o ) {
		int other = ((ResourceIndexRange)o).offset;
		return ( offset < other ) ? -1 : ( offset == other ) ? 0 : 1;
	}
}

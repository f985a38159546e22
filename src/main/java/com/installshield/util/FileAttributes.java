package com.installshield.util;

/**
 * The permission attributes of a file, as bits: read 1 (owner), 8 (group),
 * 64 (others); write 2, 16, 128; execute 4, 32, 256.
 */
public class FileAttributes {
	private int attributes;

	/**
	 * Sets (or clears) every attribute bit of the mask.
	 */
	public void setAttributeState(int mask, boolean state) {
		attributes = state ? attributes | mask : attributes & ~mask;
	}

	/**
	 * @return whether every attribute bit of the mask is set
	 */
	public boolean getAttributeState(int mask) {
		return (attributes & mask) == mask;
	}
}

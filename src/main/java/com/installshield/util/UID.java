package com.installshield.util;

import java.util.UUID;

/**
 * Unique identifiers.
 */
public class UID {

	private UID() {
	}

	/**
	 * @return a new unique id: 32 hex digits
	 */
	public static String createUIDAsString() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

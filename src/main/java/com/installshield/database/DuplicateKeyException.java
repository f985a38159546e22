package com.installshield.database;

/**
 * Thrown when a record with the same key already exists.
 */
public class DuplicateKeyException extends ISDatabaseException {

	/**
	 * Passes the code, message and source to ISDatabaseException unchanged.
	 */
	public DuplicateKeyException(int errorCode, String message, Object source) {
		super(errorCode, message, source);
	}
}

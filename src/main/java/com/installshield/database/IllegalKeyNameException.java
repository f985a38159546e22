package com.installshield.database;

/**
 * Thrown when a key name is not a valid identifier.
 */
public class IllegalKeyNameException extends ISDatabaseException {

	public IllegalKeyNameException(int errorCode) {
		this(errorCode, null);
	}

	public IllegalKeyNameException(int errorCode, String keyName) {
		super(errorCode, "illegal key name: " + keyName, null);
	}
}

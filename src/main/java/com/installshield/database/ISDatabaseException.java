package com.installshield.database;

/**
 * A failure of an installer database operation that the caller can handle.
 */
public class ISDatabaseException extends Exception {
	private int errorCode;
	private transient Object source;

	/**
	 * Creates an exception with a message.
	 */
	public ISDatabaseException(int errorCode, String message, Object source) {
		super(message);
		this.errorCode = errorCode;
		this.source = source;
	}

	/**
	 * Returns the error code of the failed operation.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns the object the operation failed for.
	 */
	public Object getSource() {
		return source;
	}
}

package com.installshield.database;

/**
 * An unexpected failure of the installer database, carrying the error code
 * of the operation that failed and the object it failed for.
 */
public class ISDatabaseError extends RuntimeException {
	private int errorCode;
	private transient Object source;

	/**
	 * Creates an error with a message.
	 */
	public ISDatabaseError(int errorCode, String message, Object source) {
		super(message);
		this.errorCode = errorCode;
		this.source = source;
	}

	/**
	 * Creates an error caused by another exception.
	 */
	public ISDatabaseError(int errorCode, Throwable cause, Object source) {
		super(String.valueOf(cause), cause);
		this.errorCode = errorCode;
		this.source = source;
	}

	/**
	 * Creates an error caused by another exception.
	 */
	public ISDatabaseError(int errorCode, Throwable cause) {
		this(errorCode, cause, null);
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

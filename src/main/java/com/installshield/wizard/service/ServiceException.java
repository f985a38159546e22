package com.installshield.wizard.service;

/**
 * A failure of a wizard service, with its error code.
 */
public class ServiceException extends Exception {
	private int errorCode;

	public ServiceException(int errorCode) {
		this(errorCode, null);
	}

	public ServiceException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	/**
	 * Wraps another exception; a wrapped ServiceException keeps its code.
	 */
	public ServiceException(Throwable cause) {
		super(String.valueOf(cause), cause);
		errorCode = cause instanceof ServiceException ? ((ServiceException)cause).getErrorCode() : 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the severity of the failure: 3 when the wizard cannot go on;
	 * the framework's own failures are errors (2)
	 */
	public int getSeverity() {
		return 2;
	}
}

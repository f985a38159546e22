package com.installshield.wizard;

import com.installshield.util.LocalizedStringResolver;

/**
 * A failure of the wizard, with its error code and data (for 403, the exit
 * code of the wizard).
 */
public class WizardException extends Exception {
	private int errorCode;
	private Object data;

	/**
	 * Creates an exception with the standard message of the code.
	 */
	public WizardException(int errorCode) {
		this(errorCode, LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "WizardException." + errorCode));
	}

	public WizardException(int errorCode, String message) {
		this(errorCode, message, null);
	}

	public WizardException(int errorCode, String message, Object data) {
		super(message);
		this.errorCode = errorCode;
		this.data = data;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Object getData() {
		return data;
	}
}

package com.installshield.wizard.service;

/**
 * The "exitCodeService": holds the wizard's exit code, -1 until it is set.
 * The runtime has no translation table, so the translated code is the code.
 */
public class ExitCodeServiceImpl extends AbstractServiceImplementor {
	private int exitCode = -1;

	public int getSystemCompatibility() {
		return 1;
	}

	public int getExitCode() {
		return exitCode;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public int getTranslatedExitCode() {
		return exitCode;
	}
}

package com.installshield.util;

/**
 * The exit code and error output of a command that ran.
 */
public class CommandResult {
	private int exitCode;
	private String stderr;

	CommandResult(int exitCode, String stderr) {
		this.exitCode = exitCode;
		this.stderr = stderr;
	}

	public int getExitCode() {
		return exitCode;
	}

	public String getStderr() {
		return stderr;
	}
}

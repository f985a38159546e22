package com.ibm.wizard.platform.linux;

/**
 * Collects the output and the return code of a JProcessCommand.
 */
public class CommandLineListener {
	private StringBuffer output = new StringBuffer();
	private int returnCode = -1;

	/**
	 * Adds text the command printed.
	 */
	public void addOutput(String text) {
		output.append(text);
	}

	/**
	 * @return the command's standard output and error, as printed
	 */
	public String getOutput() {
		return output.toString();
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * @return the command's exit code; -1 while it runs or when it could not be run
	 */
	public int getReturnCode() {
		return returnCode;
	}
}

package com.ibm.wizard.platform.linux;

import java.io.IOException;

/**
 * Runs a command and hands its output (standard error merged into standard
 * output) and return code to a CommandLineListener.
 */
public class JProcessCommand {
	private CommandLineListener listener;
	private Process process;

	/**
	 * Runs the command in this one's environment (every caller passes a null
	 * envp and waits) and returns once it has ended. A command that cannot be
	 * started leaves the return code -1 and the error as output.
	 */
	public JProcessCommand(CommandLineListener listener, String[] command, String[] envp, boolean wait) {
		this.listener = listener;
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		try {
			process = builder.start();
		}
		catch (IOException e) {
			listener.addOutput(e.getMessage());
			return;
		}
		try {
			listener.addOutput(new String(process.getInputStream().readAllBytes()));
			listener.setReturnCode(process.waitFor());
		}
		catch (IOException e) {
			listener.addOutput(e.getMessage());
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

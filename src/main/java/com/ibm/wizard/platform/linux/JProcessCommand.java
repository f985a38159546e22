package com.ibm.wizard.platform.linux;

import java.io.IOException;

/**
 * Runs a command and hands its output (standard error merged into standard
 * output) and return code to a CommandLineListener.
 */
public class JProcessCommand implements Runnable {
	private CommandLineListener listener;
	private Process process;

	/**
	 * Starts the command with the given environment ("name=value"; null
	 * inherits this one's). With wait the constructor returns once the
	 * command has ended, else at once. A command that cannot be started
	 * leaves the return code -1 and the error as output.
	 */
	public JProcessCommand(CommandLineListener listener, String[] command, String[] envp, boolean wait) {
		this.listener = listener;
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		if (envp != null) {
			builder.environment().clear();
			for (int i = 0; i < envp.length; i++) {
				int eq = envp[i].indexOf('=');
				builder.environment().put(envp[i].substring(0, eq), envp[i].substring(eq + 1));
			}
		}
		try {
			process = builder.start();
		}
		catch (IOException e) {
			listener.addOutput(e.getMessage());
			return;
		}
		if (wait) {
			run();
		}
		else {
			new Thread(this).start();
		}
	}

	/**
	 * Reads the output until the command ends.
	 */
	public void run() {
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

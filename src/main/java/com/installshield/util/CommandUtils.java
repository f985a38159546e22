package com.installshield.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs commands.
 */
public class CommandUtils {

	private CommandUtils() {
	}

	/**
	 * Runs a program with its arguments, each passed as it is, and waits for
	 * it to end; its standard output is discarded.
	 */
	public static CommandResult executeCommand(String command, String[] args) throws Exception {
		String[] commandLine = new String[args.length + 1];
		commandLine[0] = command;
		System.arraycopy(args, 0, commandLine, 1, args.length);
		Process process = new ProcessBuilder(commandLine).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		process.getOutputStream().close();
		ByteArrayOutputStream stderr = new ByteArrayOutputStream();
		InputStream in = process.getErrorStream();
		FileUtils.copy(in, stderr);
		in.close();
		return new CommandResult(process.waitFor(), stderr.toString());
	}
}

package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;
import com.installshield.wizard.service.ServiceException;

import java.util.StringTokenizer;

/**
 * The Linux commands the platform pack reads: df, mount and rpm.
 */
public class GenericLinuxCommands {

	/**
	 * Runs a command; a failure gives ServiceException 315 with its output.
	 */
	private String run(String[] command) throws ServiceException {
		CommandLineListener listener = new CommandLineListener();
		new JProcessCommand(listener, command, null, true);
		if (listener.getReturnCode() != 0) {
			throw new ServiceException(315, listener.getOutput());
		}
		return listener.getOutput();
	}

	/**
	 * @return the output of <code>df -T partition</code>: a header line, then the
	 * partition's line (file system, type, ...)
	 */
	public String fileSystemType(String partitionName) throws ServiceException {
		return run(new String[] {"df", "-T", partitionName});
	}

	/**
	 * @return the output of <code>df -k partition</code>: a header line, then the
	 * partition's line (file system, 1K-blocks, used, available, ...)
	 */
	public String fileSystemInfo(String partitionName) throws ServiceException {
		return run(new String[] {"df", "-k", partitionName});
	}

	/**
	 * @return the output of <code>mount</code>: one line per mounted file system,
	 * "device on directory type type (options)", each ending in a newline
	 */
	public String mountInfo() throws ServiceException {
		return run(new String[] {"mount"});
	}

	/**
	 * Returns true if the host's rpm (<code>rpm --version</code>) has the given
	 * version, e.g. host rpm 4.18.0 has version "4" and "4.18", not "3".
	 */
	public boolean isHostRPMSupported(RPM rpm) {
		String host;
		try {
			host = run(new String[] {"rpm", "--version"});
		}
		catch (ServiceException e) {
			return false;
		}
		StringTokenizer words = new StringTokenizer(host);
		String version = "";
		while (words.hasMoreTokens()) {
			version = words.nextToken();
		}
		return version.equals(rpm.getVersion()) || version.startsWith(rpm.getVersion() + ".");
	}
}

package com.ibm.wizard.platform.linux;

/**
 * Tells whether the platform pack runs on Linux.
 */
public class LinuxPlatform {

	private LinuxPlatform() {
	}

	/**
	 * @return true on Linux; the pack supports every version from 1.0 on
	 */
	public static boolean isCompatibleWith(int major, int minor) {
		return System.getProperty("os.name", "").toLowerCase().startsWith("linux");
	}
}

package com.ibm.wizard.platform.linux.utils;

/**
 * A version and release of rpm.
 */
public class RPM {
	private String version;

	public RPM(String version, String release) {
		this.version = version;
	}

	/**
	 * @return the version, e.g. "4" or "4.18"
	 */
	public String getVersion() {
		return version;
	}
}

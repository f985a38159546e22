package com.ibm.wizard.platform.linux.utils;

/**
 * A version and release of rpm.
 */
public class RPM {
	private String version;
	private String release;

	public RPM(String version, String release) {
		this.version = version;
		this.release = release;
	}

	/**
	 * @return the version, e.g. "4" or "4.18"
	 */
	public String getVersion() {
		return version;
	}
}

package com.installshield.product;

/**
 * The version of a software object: major, minor and maintenance parts.
 */
public class SoftwareVersion {
	private String major;
	private String minor;
	private String maintenance;

	/**
	 * Parses a version "major.minor.maintenance"; a missing part is "0".
	 */
	public SoftwareVersion(String version) {
		String[] parts = (version + ".0.0").split("\\.");
		major = parts[0];
		minor = parts[1];
		maintenance = parts[2];
	}

	public String getMajor() {
		return major;
	}

	public String getMinor() {
		return minor;
	}

	public String getMaintenance() {
		return maintenance;
	}

	/**
	 * @return "major.minor.maintenance"
	 */
	public String toString() {
		return major + "." + minor + "." + maintenance;
	}
}

package com.installshield.wizard;

/**
 * The manifest of a built wizard archive.
 */
public class Manifest {
	private String version;
	private String vendor;
	private String mainPackage;

	public Manifest(String version, String vendor, String mainPackage) {
		this.version = version;
		this.vendor = vendor;
		this.mainPackage = mainPackage;
	}
}

package com.installshield.wizard;

/**
 * The manifest of a built wizard archive.
 */
public class Manifest {
	public Manifest(String version, String vendor, String mainPackage) {
	}
}

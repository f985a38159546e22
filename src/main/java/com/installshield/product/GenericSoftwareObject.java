/*
 * Implements SoftwareObject as a plain holder: each setter stores its value in a field and the
 * matching getter returns it, with no checks, so any field never set reads as null.
 */
package com.installshield.product;

/**
 * A software object holding the values set on it.
 */
public class GenericSoftwareObject implements SoftwareObject {
	/**
	 * Held as given, so getKey returns the very object the caller set.
	 */
	private SoftwareObjectKey key;
	private String displayName;
	private String name;
	private String vendor;
	private String vendorWebsite;
	private String description;
	private String installLocation;

	public SoftwareObjectKey getKey() {
		return key;
	}

	/**
	 * Accepts null, after which getKey returns null again.
	 */
	public void setKey(SoftwareObjectKey key) {
		this.key = key;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVendorWebsite() {
		return vendorWebsite;
	}

	public void setVendorWebsite(String vendorWebsite) {
		this.vendorWebsite = vendorWebsite;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}
}

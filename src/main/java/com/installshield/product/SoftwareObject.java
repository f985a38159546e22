package com.installshield.product;

/**
 * A software object known to the registry service.
 */
public interface SoftwareObject {

	public SoftwareObjectKey getKey();

	public String getDisplayName();

	public String getName();

	public String getVendor();

	public String getVendorWebsite();

	public String getDescription();

	/**
	 * @return the directory the object is installed in
	 */
	public String getInstallLocation();
}

package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;

/**
 * The registry service ("registryService"): which software objects are
 * installed on this system.
 */
public interface RegistryServiceImplementor extends Service {

	/**
	 * Returns the key's instance if it is installed in the given location
	 * (anywhere when the location is empty), -1 otherwise.
	 */
	public int getInstalledInstance(SoftwareObjectKey key, String installedIn) throws ServiceException;

	/**
	 * Returns the highest installed instance of the key's uid and version, -1 if none.
	 */
	public int getNewestInstance(SoftwareObjectKey key) throws ServiceException;

	/**
	 * Returns the installed software object of the key, null if there is none.
	 */
	public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException;
}

package com.installshield.wizard.service;

import java.io.IOException;
import java.net.URL;

/**
 * The base of service implementors: the services create the implementor
 * with the highest system compatibility, call initialized() once and
 * cleanup() at shutdown.
 */
public abstract class AbstractServiceImplementor implements Service {
	private WizardServices services;

	/**
	 * @return how well the implementor suits this system; 0 or less means not at all
	 */
	public abstract int getSystemCompatibility();

	void initialize(WizardServices services) {
		this.services = services;
		initialized();
	}

	/**
	 * Called once, when the services have chosen this implementor.
	 */
	protected void initialized() {
	}

	/**
	 * Called when the services shut down.
	 */
	public void cleanup() throws ServiceException {
	}

	/**
	 * Finds a resource of the implementor on its class loader.
	 */
	public URL getResource(String name) throws IOException {
		URL url = getClass().getClassLoader().getResource(name);
		if (url == null) {
			throw new IOException("resource not found: " + name);
		}
		return url;
	}

	/**
	 * Logs through the services.
	 */
	public void logEvent(Object source, String description, Object data) {
		services.logEvent(source, description, data);
	}
}

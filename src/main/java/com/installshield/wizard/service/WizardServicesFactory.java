package com.installshield.wizard.service;

import com.installshield.util.FileUtils;

/**
 * Creates the services of a wizard.
 */
public class WizardServicesFactory {

	private WizardServicesFactory() {
	}

	/**
	 * Creates local services for the wizard of the given resource id in the
	 * given home; media archives and external resources sit beside the home.
	 */
	public static WizardServicesImpl createLocalWizardServices(String resId, String home, String externalResourceLocation, ServicesDefinition servicesDef, WizardServicesUI ui, WizardLog log) {
		return createLocalWizardServices(resId, home, home, FileUtils.getParent(home), externalResourceLocation, servicesDef, ui, log);
	}

	/**
	 * Creates local services for a wizard without external resources.
	 */
	public static WizardServicesImpl createLocalWizardServices(String resId, String home, ServicesDefinition servicesDef, WizardServicesUI ui, WizardLog log) {
		return createLocalWizardServices(resId, home, null, servicesDef, ui, log);
	}

	public static WizardServicesImpl createLocalWizardServices(String resId, String home, String mediaArchiveHome, String externalResourcesHome, String externalResourceLocation, ServicesDefinition servicesDef, WizardServicesUI ui, WizardLog log) {
		return new LocalWizardServices(resId, home, mediaArchiveHome, externalResourcesHome, externalResourceLocation, servicesDef, ui, log);
	}

	/**
	 * Remote services need a remote services server, which this runtime does
	 * not hold: always fails, and the caller falls back to local services.
	 */
	public static WizardServicesImpl createRemoteWizardServices(String resId, String home, ServicesDefinition servicesDef, WizardServicesUI ui, WizardLog log, String remoteHost, int remotePort) throws ServiceException {
		throw new ServiceException(313, "no remote services server at " + remoteHost + ":" + remotePort);
	}
}

package com.installshield.wizard.service;

/**
 * The side of wizard services that the wizard engine itself uses.
 */
public interface WizardServicesImpl extends WizardServices {

	/**
	 * Registers the services of another wizard of the same installation.
	 */
	public void setWizardServices(String servicesID, WizardServices services) throws ServiceException;
}

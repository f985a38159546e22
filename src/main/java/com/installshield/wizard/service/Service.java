package com.installshield.wizard.service;

/**
 * A service of the wizard services framework, obtained by its id through
 * <code>WizardServices.getService</code>.
 */
public interface Service {
}

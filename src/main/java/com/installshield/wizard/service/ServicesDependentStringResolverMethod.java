package com.installshield.wizard.service;

import com.installshield.util.StringResolverMethod;

/**
 * A string resolver method that needs the services it is added to.
 */
public interface ServicesDependentStringResolverMethod extends StringResolverMethod {

	/**
	 * Called when the method is added to the services.
	 */
	public void initialize(WizardServices services);
}

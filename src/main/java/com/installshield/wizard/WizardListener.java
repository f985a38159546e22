package com.installshield.wizard;

/**
 * Receives the events of a running wizard.
 */
public interface WizardListener {

	public void wizardInitializing(WizardEvent event);

	public void wizardStarted(WizardEvent event);

	/**
	 * The wizard moved to the bean <code>event.getWizard().getCurrentBean()</code>.
	 */
	public void currentBeanChanged(WizardEvent event);

	public void wizardFinished(WizardEvent event);
}

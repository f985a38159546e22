package com.installshield.wizard;

/**
 * The default wizard listener: hands every event to the wizard's user
 * interface; with no interface the panels are passed by.
 */
public class StandardWizardListener implements WizardListener {

	public void wizardInitializing(WizardEvent event) {
		WizardUI ui = event.getWizard().getUI();
		if (ui != null) {
			ui.wizardInitializing(event);
		}
	}

	public void wizardStarted(WizardEvent event) {
		WizardUI ui = event.getWizard().getUI();
		if (ui != null) {
			ui.wizardStarted(event);
		}
	}

	public void currentBeanChanged(WizardEvent event) {
		WizardUI ui = event.getWizard().getUI();
		if (ui != null) {
			ui.currentBeanChanged(event);
		}
	}

	public void wizardFinished(WizardEvent event) {
		WizardUI ui = event.getWizard().getUI();
		if (ui != null) {
			ui.wizardFinished(event);
		}
	}
}

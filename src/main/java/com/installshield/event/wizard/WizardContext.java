package com.installshield.event.wizard;

import com.installshield.wizard.Wizard;

/**
 * The context that event handlers of a running wizard are called with.
 */
public class WizardContext {
	private Wizard wizard;

	public WizardContext(Wizard wizard) {
		this.wizard = wizard;
	}

	public Wizard getWizard() {
		return wizard;
	}
}

package com.installshield.wizard;

import java.util.EventObject;

/**
 * An event of a running wizard.
 */
public class WizardEvent extends EventObject {

	public WizardEvent(Wizard wizard) {
		super(wizard);
	}

	public Wizard getWizard() {
		// The cast holds because the only constructor takes a Wizard as the source.
		return (Wizard)getSource();
	}
}

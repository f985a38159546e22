package com.installshield.wizard.i18n;

/**
 * Names the wizard's resource bundle; the builder stores the class with
 * the wizard.
 */
public final class WizardResourcesConst {
	private WizardResourcesConst() {
	}
}

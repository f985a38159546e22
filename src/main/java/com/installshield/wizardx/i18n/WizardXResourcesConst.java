package com.installshield.wizardx.i18n;

/**
 * Names the resource bundle of the wizard's panels; the builder stores the
 * class with the wizard.
 */
public final class WizardXResourcesConst {
	private WizardXResourcesConst() {
	}
}

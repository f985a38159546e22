package com.installshield.wizard;

/**
 * A part of a wizard that adds what it needs at run time to the wizard
 * being built.
 */
public interface WizardBuilder {

	public void build(WizardBuilderSupport support);
}

package com.installshield.wizard;

/**
 * A condition of a wizard bean: the bean is visited only when all its
 * conditions are met.
 */
public abstract class WizardBeanCondition {
	public abstract boolean isMet();

	/**
	 * Adds what the condition needs at run time to the wizard being built.
	 */
	public void build(WizardBuilderSupport support) {
	}
}

package com.installshield.wizard;

/**
 * A condition of a wizard bean: the bean is visited only when all its
 * conditions are met.
 */
public abstract class WizardBeanCondition {
	private WizardBean wizardBean;

	/**
	 * @return the bean the condition is evaluated for
	 */
	public WizardBean getWizardBean() {
		return wizardBean;
	}

	void setWizardBean(WizardBean wizardBean) {
		this.wizardBean = wizardBean;
	}

	public abstract boolean isMet();

	/**
	 * Adds what the condition needs at run time to the wizard being built.
	 */
	public void build(WizardBuilderSupport support) {
	}
}

package com.installshield.wizard;

/**
 * A bean the wizard runs at its start: early ones before the wizard runs
 * (with no wizard), normal ones when it starts.
 */
public abstract class StartupBean {
	private boolean earlyExecution = false;

	public boolean getEarlyExecution() {
		return earlyExecution;
	}

	public void setEarlyExecution(boolean earlyExecution) {
		this.earlyExecution = earlyExecution;
	}

	/**
	 * Runs the bean.
	 * @param wizard the wizard, or null for an early bean
	 */
	public abstract void execute(Wizard wizard);

	public void build(WizardBuilderSupport support) {
	}
}

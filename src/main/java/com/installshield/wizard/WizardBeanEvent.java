package com.installshield.wizard;

import java.util.EventObject;

/**
 * An event of a wizard bean, in the user interface that shows it.
 */
public class WizardBeanEvent extends EventObject {
	private transient WizardUI ui;

	public WizardBeanEvent(WizardBean source, WizardUI ui) {
		super(source);
		this.ui = ui;
	}

	public WizardUI getUserInterface() {
		return ui;
	}
}

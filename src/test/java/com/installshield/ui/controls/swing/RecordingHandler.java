package com.installshield.ui.controls.swing;

import com.installshield.event.wizard.WizardContext;

import java.util.Vector;

/**
 * An event handler of the tests: records the wizard of each call.
 */
public class RecordingHandler {
	static Vector calls = new Vector();

	public void selectionChanged(WizardContext context) {
		calls.addElement(String.valueOf(context.getWizard()));
	}
}

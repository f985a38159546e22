package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.event.wizard.WizardContext;

import java.util.Vector;

/**
 * An event handler of the tests: records the wizard of each call and the
 * value of SETUP_TYPE in the database then.
 */
public class RecordingHandler {
	/**
	 * This list is shared by all tests, so each test clears it first.
	 */
	static Vector calls = new Vector();
	/**
	 * Tests set db before any event can fire.
	 */
	static ISDatabaseDef db;

	public void selectionChanged(WizardContext context) {
		calls.addElement(context.getWizard() + " " + db.getVariableValue("SETUP_TYPE"));
	}
}

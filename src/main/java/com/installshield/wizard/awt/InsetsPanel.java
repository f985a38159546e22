package com.installshield.wizard.awt;

import java.awt.Insets;
import java.awt.Panel;

/**
 * An AWT panel with a margin around its components.
 */
public class InsetsPanel extends Panel {
	private Insets insets;

	public InsetsPanel(int top, int left, int bottom, int right) {
		insets = new Insets(top, left, bottom, right);
	}

	public Insets getInsets() {
		// Returns a copy so that callers changing it cannot alter the panel's margin.
		return (Insets)insets.clone();
	}
}

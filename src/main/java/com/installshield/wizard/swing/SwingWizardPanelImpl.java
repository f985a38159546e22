package com.installshield.wizard.swing;

import com.installshield.wizard.awt.AWTWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The base of the impls that show a wizard panel under the Swing interface:
 * the AWT base with a Swing content pane.
 */
public class SwingWizardPanelImpl extends AWTWizardPanelImpl {

	/**
	 * @return a Swing panel with a margin and a BorderLayout
	 */
	protected Container createContentPane() {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return pane;
	}
}

/*
 * Shows a TextDisplayPanel's text in a SwingText, rebuilt from the panel's text, content type and
 * border setting on initialize and on every property change.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.SwingText;
import com.installshield.wizard.swing.SwingWizardPanelImpl;

import java.awt.BorderLayout;

/**
 * Shows a TextDisplayPanel under the Swing interface: its text as HTML or
 * plain text, with or without a border.
 */
public class TextDisplayPanelSwingImpl extends SwingWizardPanelImpl {
	private SwingText text;

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);
		showText();
	}

	public void propertyChanged(String propertyName) {
		super.propertyChanged(propertyName);
		showText();
	}

	private void showText() {
		TextDisplayPanel panel = (TextDisplayPanel)getPanel();
		// The previous SwingText is removed first, so only one fills the center; validate then
		// lays out the new one.
		if (text != null) {
			getContentPane().remove(text);
		}
		text = new SwingText(panel.getTextImpl(), panel.getContentType() == TextDisplayPanel.HTML_CONTENT_TYPE ? SwingText.HTML_CONTENT_TYPE : SwingText.PLAIN_TEXT_CONTENT_TYPE, panel.isShowBorder());
		getContentPane().add(text, BorderLayout.CENTER);
		validate();
	}
}

/*
 * Shows a TextDisplayPanel's text in a read-only AWT text area, refilled from the panel on
 * initialize and on every property change.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.TextArea;
import java.io.StringReader;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Shows a TextDisplayPanel under the AWT interface, in a read-only text
 * area: HTML is shown as its text.
 */
public class TextDisplayPanelAWTImpl extends AWTWizardPanelImpl {
	private TextArea text;

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);
		// Ten rows by fifty columns with only a vertical scroll bar, so long lines wrap.
		text = new TextArea("", 10, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		getContentPane().add(text, BorderLayout.CENTER);
		showText();
	}

	public void propertyChanged(String propertyName) {
		super.propertyChanged(propertyName);
		showText();
	}

	/**
	 * HTML is parsed into a Swing HTML document, and that document's trimmed text is shown; if
	 * parsing fails, a warning is logged and the markup is shown unchanged.
	 */
	private void showText() {
		TextDisplayPanel panel = (TextDisplayPanel)getPanel();
		String value = panel.getTextImpl();
		if (panel.getContentType() == TextDisplayPanel.HTML_CONTENT_TYPE) {
			try {
				HTMLEditorKit kit = new HTMLEditorKit();
				Document doc = kit.createDefaultDocument();
				kit.read(new StringReader(value), doc, 0);
				value = doc.getText(0, doc.getLength()).trim();
			}
			catch (Exception e) {
				panel.logEvent(this, "wrn", e);
			}
		}
		text.setText(value);
	}
}

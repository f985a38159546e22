package com.installshield.wizard.swing;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Read-only text, HTML (content type 1) or plain (2), in a scroll pane.
 */
public class SwingText extends JPanel {
	public static final int HTML_CONTENT_TYPE = 1;
	public static final int PLAIN_TEXT_CONTENT_TYPE = 2;

	private JEditorPane text = new JEditorPane();

	/**
	 * @param scroll whether the text sits in a scroll pane
	 */
	public SwingText(String value, int contentType, boolean scroll) {
		super(new BorderLayout());
		text.setEditable(false);
		// an editor pane is a focus cycle root of its own, which would keep
		// the focus order that is set with setNextFocusableComponent
		text.setFocusCycleRoot(false);
		text.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		add(scroll ? (JComponent)new JScrollPane(text) : text, BorderLayout.CENTER);
		setContentType(contentType);
		setText(value);
	}

	/**
	 * @return the component holding the text
	 */
	public JComponent getTextComponent() {
		return text;
	}

	public void setContentType(int contentType) {
		text.setContentType(contentType == HTML_CONTENT_TYPE ? "text/html" : "text/plain");
	}

	public void setText(String value) {
		text.setText(value);
		text.setCaretPosition(0);
	}

	public String getText() {
		return text.getText();
	}

	public void setFont(Font font) {
		super.setFont(font);
		if (text != null) {
			text.setFont(font);
		}
	}
}

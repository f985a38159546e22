package com.installshield.wizard.swing;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A read-only, scrolled text, shown as HTML or as plain text, with or without
 * a border.
 */
public class SwingText extends JScrollPane {
	/**
	 * Content type: the text is HTML.
	 */
	public static final int HTML_CONTENT_TYPE = 1;

	/**
	 * Content type: the text is plain text.
	 */
	public static final int PLAIN_TEXT_CONTENT_TYPE = 2;

	private JEditorPane text;

	/**
	 * @param contentType HTML_CONTENT_TYPE or PLAIN_TEXT_CONTENT_TYPE
	 */
	public SwingText(String text, int contentType, boolean border) {
		this.text = new JEditorPane();
		this.text.setEditable(false);
		// an editor pane is a focus cycle root of its own, which would keep
		// the focus order that is set with setNextFocusableComponent
		this.text.setFocusCycleRoot(false);
		// HTML is shown in the component's font
		this.text.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		setViewportView(this.text);
		if (!border) {
			// the text lies on the panel's background
			setBorder(null);
			setOpaque(false);
			getViewport().setOpaque(false);
			this.text.setOpaque(false);
		}
		setContentType(contentType);
		setText(text);
	}

	/**
	 * @return the component that shows the text
	 */
	public JComponent getTextComponent() {
		return text;
	}

	/**
	 * Sets the content type, HTML_CONTENT_TYPE or PLAIN_TEXT_CONTENT_TYPE, of the text set next.
	 */
	public void setContentType(int contentType) {
		text.setContentType(contentType == HTML_CONTENT_TYPE ? "text/html" : "text/plain");
	}

	public void setText(String text) {
		this.text.setText(text);
		this.text.setCaretPosition(0);
	}

	/**
	 * Sets the font of the text too.
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (text != null) {
			text.setFont(font);
		}
	}
}

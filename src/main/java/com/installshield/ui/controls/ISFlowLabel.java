package com.installshield.ui.controls;

/**
 * A label whose text wraps to its width.
 */
public interface ISFlowLabel extends ISControl {

	public String getText();

	/**
	 * Sets the text; a '&amp;' marks the mnemonic.
	 */
	public void setText(String text);
}

package com.installshield.ui.controls.swing;

import javax.swing.JPanel;

/**
 * The control of a frame (def <code>ISFrameInteriorPanelDef</code>) that
 * panels are shown in: a panel whose controls sit at their bounds.
 */
public class SwingFrameInteriorPanel extends DefaultSwingControl {
	private JPanel panel = null;

	protected void createControl() {
		panel = new JPanel(null);
	}

	public Object getNativeComponent() {
		return panel;
	}

	/**
	 * @return false: the panel's controls take the focus
	 */
	public boolean isFocusable() {
		return false;
	}
}

package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFrameDef;
import com.installshield.ui.controls.ISControl;
import com.installshield.ui.controls.ISFrame;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.WizardServices;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A frame of the installer database shown in Swing: a component of the
 * frame's Width and Height holding its controls at their bounds, among them
 * the frame interior that a <code>SwingPanel</code> fills.
 */
public class SwingFrame extends SwingContainer implements ISFrame {
	private static final int CREATE_FRAME_FAILURE = 2301;

	private JPanel framePanel = new JPanel(null);
	private SwingFrameInteriorPanel frameInterior = null;

	public SwingFrame(Wizard wizard, WizardServices services, ISDatabaseDef database, ISFrameDef frame) {
		super(wizard, services, database, frame);
	}

	/**
	 * Builds the frame's controls.
	 *
	 * @exception ISDatabaseError when the frame cannot be read
	 */
	public void createFrame() {
		try {
			framePanel.setPreferredSize(new Dimension(getFrameDefinition().getWidth(), getFrameDefinition().getHeight()));
		}
		catch (ISDatabaseError e) {
			throw new ISDatabaseError(CREATE_FRAME_FAILURE, e, this);
		}
		ISControl[] controls = createControls();
		for (int i = 0; i < controls.length; i++) {
			addControlToContainer(controls[i], framePanel);
			if (controls[i] instanceof SwingFrameInteriorPanel) {
				frameInterior = (SwingFrameInteriorPanel)controls[i];
			}
		}
	}

	public ISFrameDef getFrameDefinition() {
		return (ISFrameDef)getContainerDefinition();
	}

	/**
	 * @return the control that panels are shown in
	 */
	public SwingFrameInteriorPanel getFrameInterior() {
		return frameInterior;
	}

	/**
	 * @return the Swing component showing the frame
	 */
	public Object getNativeComponent() {
		return framePanel;
	}

	public Color getBackgroundColor() {
		return framePanel.getBackground();
	}

	public void setBackgroundColor(Color color) {
		framePanel.setBackground(color);
	}

	public Color getForegroundColor() {
		return framePanel.getForeground();
	}

	public void setForegroundColor(Color color) {
		framePanel.setForeground(color);
	}
}

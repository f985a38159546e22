package com.installshield.ui.controls;

import com.installshield.database.designtime.ISPanelDef;

/**
 * A panel at run time, shown in the interior of its frame.
 */
public interface ISPanel {

	/**
	 * Builds the panel's controls into the interior of its frame.
	 */
	public void createPanel();

	public ISFrame getISFrame();

	public ISPanelDef getPanelDefinition();
}

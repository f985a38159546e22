package com.installshield.ui.controls;

import com.installshield.database.designtime.ISVariableDef;

/**
 * A list of values of which the user selects one.
 */
public interface ISListBox extends ISControl {

	/**
	 * @return the variable holding the selected value, or null
	 */
	public ISVariableDef getSelectedVariable();
}

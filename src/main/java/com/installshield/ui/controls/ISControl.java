package com.installshield.ui.controls;

import com.installshield.database.designtime.ISControlDef;

/**
 * A control of a database-defined dialog at run time, built from its def.
 */
public interface ISControl {

	/**
	 * @return the def the control was built from
	 */
	public ISControlDef getControlDefinition();

	/**
	 * @return the user interface component that shows the control
	 */
	public Object getNativeComponent();
}

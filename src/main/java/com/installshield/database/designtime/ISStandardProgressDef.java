package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A progress display: a caption, a detail line and a progress bar. The bar's
 * colors ("Color.x" or "SystemColor.x" names) replace the look and feel's
 * when OverrideSwingColors is true.
 */
public class ISStandardProgressDef extends ISControlDef {
	private static final int GET_PROPERTY_ERROR = 1981;

	public ISStandardProgressDef(ConnectionDef connDef, int controlId) {
		super(connDef, controlId);
	}

	public boolean getOverrideSwingColors() {
		return getBooleanProperty("OverrideSwingColors", GET_PROPERTY_ERROR, this);
	}

	public String getProgressForeground() {
		return getStringProperty("ProgressForeground", GET_PROPERTY_ERROR, this);
	}

	public String getProgressBackground() {
		return getStringProperty("ProgressBackground", GET_PROPERTY_ERROR, this);
	}

	/**
	 * @return whether the bar is shown; true when not set
	 */
	public boolean getShowProgress() {
		return !"false".equalsIgnoreCase(getStringProperty("ShowProgress", GET_PROPERTY_ERROR, this));
	}

	/**
	 * @return whether the detail line wraps instead of being spliced to fit
	 */
	public boolean getWrapDetail() {
		return getBooleanProperty("WrapDetail", GET_PROPERTY_ERROR, this);
	}
}

package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * The control of a frame that panels are shown in.
 */
public class ISFrameInteriorPanelDef extends ISControlDef {

	public ISFrameInteriorPanelDef(ConnectionDef connDef, int controlId) {
		super(connDef, controlId);
	}
}

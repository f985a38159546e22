package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A panel: a dialog shown inside the interior of its frame.
 */
public class ISPanelDef extends ISContainerDef {
	private ISFrameDef frame;

	ISPanelDef(ConnectionDef connDef, int dialogId, ISFrameDef frame) {
		super(connDef, dialogId);
		this.frame = frame;
	}

	/**
	 * @return the frame the panel is shown in
	 */
	public ISFrameDef getFrame() {
		return frame;
	}
}

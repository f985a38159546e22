package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * An event of a control, such as a selection change, with the action
 * sequence it runs.
 */
public class ISControlEventDef {
	private static final int GET_ACTION_SEQUENCE_FAILURE = 1401;

	private ConnectionDef connDef;
	private ISControlDef control;
	private String eventType;

	ISControlEventDef(ConnectionDef connDef, ISControlDef control, String eventType) {
		this.connDef = connDef;
		this.control = control;
		this.eventType = eventType;
	}

	/**
	 * @return the action sequence of the event, or null when it has none
	 */
	public ISActionSequenceDef getActionSequence() {
		return ISActionSequenceDef.select(connDef, "SELECT ActionSequence_ FROM ControlEvent WHERE ControlId_ = ? AND EventType = ?", new Object[]{control.id, eventType}, GET_ACTION_SEQUENCE_FAILURE, this);
	}
}

package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * An event of a dialog, such as its display, with the action sequence it
 * runs in a user interface mode.
 */
public class ISDialogEventDef {
	private static final int GET_ACTION_SEQUENCE_FAILURE = 1501;

	private ConnectionDef connDef;
	private ISContainerDef container;
	private String eventType;
	private String uiMode;

	ISDialogEventDef(ConnectionDef connDef, ISContainerDef container, String eventType) {
		this(connDef, container, eventType, null);
	}

	/**
	 * @param uiMode the user interface mode, or null for any
	 */
	ISDialogEventDef(ConnectionDef connDef, ISContainerDef container, String eventType, String uiMode) {
		this.connDef = connDef;
		this.container = container;
		this.eventType = eventType;
		this.uiMode = uiMode;
	}

	/**
	 * @return the action sequence of the event, or null when it has none
	 */
	public ISActionSequenceDef getActionSequence() {
		String query = "SELECT ActionSequence_ FROM DialogEvent WHERE DialogId_ = ? AND EventType = ?";
		if (uiMode == null) {
			return ISActionSequenceDef.select(connDef, query, new Object[]{container.id, eventType}, GET_ACTION_SEQUENCE_FAILURE, this);
		}
		return ISActionSequenceDef.select(connDef, query + " AND UIMode = ?", new Object[]{container.id, eventType, uiMode}, GET_ACTION_SEQUENCE_FAILURE, this);
	}
}

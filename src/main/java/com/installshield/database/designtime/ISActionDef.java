package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * One action of an action sequence.
 */
public class ISActionDef {
	private ConnectionDef connDef;
	int actionId;

	ISActionDef(ConnectionDef connDef, int actionId) {
		this.connDef = connDef;
		this.actionId = actionId;
	}
}

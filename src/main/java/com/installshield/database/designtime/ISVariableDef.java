/*
 * Reads and writes the Value column of the Variable row keyed by this fixed name, querying the
 * database afresh on each call, so no value is cached.
 */
package com.installshield.database.designtime;

import com.installshield.util.db.ConnectionDef;

/**
 * A variable of the installer database: a named value.
 */
public class ISVariableDef {
	private static final int GET_VALUE_FAILURE = 1101;
	private static final int SET_VALUE_FAILURE = 1102;

	private ConnectionDef connDef;
	private String name;

	ISVariableDef(ConnectionDef connDef, String name) {
		this.connDef = connDef;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return new APISQLProcessor(connDef).selectSingleString("SELECT Value FROM Variable WHERE Variable = ?", new Object[]{name}, GET_VALUE_FAILURE, this);
	}

	public void setValue(String value) {
		// Updates an existing row only; when no row has this name, nothing is inserted.
		new APISQLProcessor(connDef).executeUpdate("UPDATE Variable SET Value = ? WHERE Variable = ?", new Object[]{value, name}, SET_VALUE_FAILURE, this);
	}
}

package com.installshield.util.db;

/**
 * A statement parameter that stands for a SQL NULL of a given type.
 */
public class NullSQLType {
	private int type;

	/**
	 * @param type the type, one of java.sql.Types
	 */
	public NullSQLType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}

package com.installshield.util.db;

/**
 * The HSQLDB forms of SQL statements.
 */
public class HsqldbSQLSyntax {

	/**
	 * Returns the start of a CREATE TABLE statement, to be followed by the
	 * table definition.
	 */
	public String getCreateTable() {
		return "CREATE TABLE ";
	}
}

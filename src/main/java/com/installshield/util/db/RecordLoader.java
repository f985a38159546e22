package com.installshield.util.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the current row of a result set into an object.
 */
public interface RecordLoader {

	/**
	 * Returns the object for the current row.
	 * @param loaderId tells the loader which query the row comes from
	 */
	public Object loadRecord(ResultSet resultSet, int loaderId) throws SQLException;
}

package com.installshield.database.designtime;

import com.installshield.database.ISDatabaseError;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.RecordLoader;
import com.installshield.util.db.SQLProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs statements like <code>SQLProcessor</code>, but reports a failure as
 * an <code>ISDatabaseError</code> carrying the caller's error code and the
 * object the statement was run for.
 */
class APISQLProcessor extends SQLProcessor implements RecordLoader {
	/**
	 * Loader id that selectColumn passes; loadRecord ignores it and always reads column 1.
	 */
	private static final int FIRST_COLUMN = 0;

	APISQLProcessor(ConnectionDef connDef) {
		super(connDef);
	}

	int executeUpdate(String query, Object[] params, int errorCode, Object source) {
		try {
			return executeUpdate(query, params);
		}
		catch (SQLException e) {
			// ISDatabaseError needs no throws clause here, so callers see the caller-chosen code
			// and source instead of a checked SQLException.
			throw new ISDatabaseError(errorCode, e, source);
		}
	}

	Vector executeQuery(String query, int loaderId, Object[] params, RecordLoader loader, int errorCode, Object source) {
		try {
			return executeQuery(query, loaderId, params, loader);
		}
		catch (SQLException e) {
			throw new ISDatabaseError(errorCode, e, source);
		}
	}

	/**
	 * Returns the first column of every row.
	 */
	private Vector selectColumn(String query, Object[] params, int errorCode, Object source) {
		return executeQuery(query, FIRST_COLUMN, params, this, errorCode, source);
	}

	public Object loadRecord(ResultSet resultSet, int loaderId) throws SQLException {
		// JDBC columns count from 1, so this is the first column of the row.
		return resultSet.getObject(1);
	}

	String[] selectString(String query, Object[] params, int errorCode, Object source) {
		Vector values = selectColumn(query, params, errorCode, source);
		String[] result = new String[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.elementAt(i) == null ? null : values.elementAt(i).toString();
		}
		return result;
	}

	Integer[] selectInteger(String query, Object[] params, int errorCode, Object source) {
		Vector values = selectColumn(query, params, errorCode, source);
		Integer[] result = new Integer[values.size()];
		for (int i = 0; i < result.length; i++) {
			Object value = values.elementAt(i);
			// Accepts any Number the column yields and narrows it with intValue; a SQL NULL stays
			// null.
			result[i] = value == null ? null : new Integer(((Number)value).intValue());
		}
		return result;
	}

	/**
	 * Returns the first column of the first row, or null when there is no row.
	 */
	String selectSingleString(String query, Object[] params, int errorCode, Object source) {
		String[] values = selectString(query, params, errorCode, source);
		return values.length == 0 ? null : values[0];
	}

	/**
	 * Returns the first column of the first row, or -1 when there is no row or a null value.
	 */
	int selectSingleInt(String query, Object[] params, int errorCode, Object source) {
		Integer[] values = selectInteger(query, params, errorCode, source);
		// No row and a NULL value both give -1, so callers cannot tell them apart.
		return values.length == 0 || values[0] == null ? -1 : values[0].intValue();
	}

	/**
	 * Returns the prefix followed by the lowest number from 1 that makes a
	 * value the column does not hold yet.
	 */
	String generateUniqueId(String table, String column, String prefix, int errorCode, Object source) {
		Vector values = selectColumn("SELECT " + column + " FROM " + table, null, errorCode, source);
		Hashtable used = new Hashtable();
		for (int i = 0; i < values.size(); i++) {
			if (values.elementAt(i) != null) {
				// Only the keys are used; the stored value is never read. Values are compared as
				// strings, so "Dlg01" does not take the place of "Dlg1".
				used.put(values.elementAt(i).toString(), prefix);
			}
		}
		int n = 1;
		// Fills the lowest gap: prefix "Dlg" with Dlg1, Dlg2 and Dlg4 present gives Dlg3.
		while (used.containsKey(prefix + n)) {
			n++;
		}
		return prefix + n;
	}

	/**
	 * Returns one more than the highest value of an integer column, and at
	 * least the given start.
	 */
	int generateUniqueIntId(String table, String column, int errorCode, Object source, int start) {
		Integer[] max = selectInteger("SELECT MAX(" + column + ") FROM " + table, null, errorCode, source);
		// On an empty table, MAX yields one row holding NULL, which is handled like no row.
		if (max.length == 0 || max[0] == null) {
			return start;
		}
		// Worked example: start 100 with max 7 gives 100; with max 150 it gives 151.
		return Math.max(start, max[0].intValue() + 1);
	}
}

package com.installshield.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Runs prepared statements with parameters on the connection of a
 * connection definition, alone or in a transaction.
 */
public class SQLProcessor {
	private ConnectionDef connDef;
	private boolean inTransaction = false;

	public SQLProcessor(ConnectionDef connDef) {
		this.connDef = connDef;
	}

	/**
	 * Runs an update and returns the number of rows it changed.
	 */
	public int executeUpdate(String query, Object[] params) throws SQLException {
		PreparedStatement stmt = prepare(query, params);
		try {
			return stmt.executeUpdate();
		}
		finally {
			stmt.close();
		}
	}

	/**
	 * Runs a query and returns one object for each row, made by the loader.
	 */
	public Vector executeQuery(String query, int loaderId, Object[] params, RecordLoader loader) throws SQLException {
		PreparedStatement stmt = prepare(query, params);
		try {
			ResultSet rs = stmt.executeQuery();
			Vector rows = new Vector();
			while (rs.next()) {
				rows.addElement(loader.loadRecord(rs, loaderId));
			}
			// On an exception the result set is not closed here, but closing stmt in finally also
			// closes it.
			rs.close();
			return rows;
		}
		finally {
			stmt.close();
		}
	}

	private PreparedStatement prepare(String query, Object[] params) throws SQLException {
		PreparedStatement stmt = ConnectionManager.getConnection(connDef).prepareStatement(query);
		try {
			for (int i = 0; params != null && i < params.length; i++) {
				// A NullSQLType binds SQL NULL with an explicit type; a plain null goes to
				// setObject. Parameter indexes count from 1.
				if (params[i] instanceof NullSQLType) {
					stmt.setNull(i + 1, ((NullSQLType)params[i]).getType());
				}
				else {
					stmt.setObject(i + 1, params[i]);
				}
			}
		}
		catch (SQLException e) {
			// The caller never receives a statement whose binding failed, so it has to be closed
			// here.
			stmt.close();
			throw e;
		}
		return stmt;
	}

	/**
	 * Starts a transaction: updates are kept until it is committed.
	 */
	public void beginTransaction() throws SQLException {
		ConnectionManager.getConnection(connDef).setAutoCommit(false);
		inTransaction = true;
	}

	public void commitTransaction() throws SQLException {
		Connection conn = ConnectionManager.getConnection(connDef);
		conn.commit();
		// Turns auto-commit back on so that later updates outside a transaction commit one by one
		// again.
		conn.setAutoCommit(true);
		inTransaction = false;
	}

	public void rollbackTransaction() throws SQLException {
		Connection conn = ConnectionManager.getConnection(connDef);
		// Cleared before rolling back, so if the rollback throws, close() does not try it again.
		inTransaction = false;
		conn.rollback();
		conn.setAutoCommit(true);
	}

	/**
	 * Ends the use of this processor, rolling back a transaction that was
	 * not committed.
	 */
	public void close() {
		// Rolls back only a transaction that was begun and never committed or rolled back; errors
		// are dropped.
		if (inTransaction) {
			try {
				rollbackTransaction();
			}
			catch (SQLException e) {
				// the connection is gone
			}
		}
	}
}

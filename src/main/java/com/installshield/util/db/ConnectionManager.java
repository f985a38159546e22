package com.installshield.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps one open connection for each connection definition.
 */
public class ConnectionManager {
	private static final String DRIVER = "org.hsqldb.jdbcDriver";
	private static Hashtable connections = new Hashtable();

	private ConnectionManager() {
	}

	/**
	 * Returns the open connection for the definition, opening it first
	 * when there is none.
	 */
	public static synchronized Connection getConnection(ConnectionDef connDef) throws SQLException {
		Connection conn = (Connection)connections.get(connDef);
		if (conn == null || conn.isClosed()) {
			try {
				Class.forName(DRIVER);
			}
			catch (ClassNotFoundException e) {
				throw new SQLException("no JDBC driver " + DRIVER);
			}
			conn = DriverManager.getConnection(connDef.getURL(), connDef.getUser(), connDef.getPassword());
			connections.put(connDef, conn);
		}
		return conn;
	}

	/**
	 * Closes the connection of one definition.
	 */
	public static synchronized void closeConnectionDef(ConnectionDef connDef) {
		Connection conn = (Connection)connections.remove(connDef);
		if (conn != null) {
			try {
				conn.close();
			}
			catch (SQLException e) {
				// already closed by the database
			}
		}
	}

	/**
	 * Closes every open connection.
	 */
	public static synchronized void shutdown() {
		Enumeration defs = connections.keys();
		while (defs.hasMoreElements()) {
			closeConnectionDef((ConnectionDef)defs.nextElement());
		}
	}
}

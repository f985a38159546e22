package com.installshield.util.db;

/**
 * Names one HSQLDB database by the path of its files, with the user and
 * password to connect as.
 */
public class ConnectionDef {
	private String path;
	private String user = "sa";
	private String password = "";

	/**
	 * Creates a connection definition for the database at the given path
	 * (the path of its files without the ".script" extension).
	 */
	public ConnectionDef(String path) {
		this.path = path;
	}

	/**
	 * Returns the JDBC URL of the database.
	 */
	public String getURL() {
		return "jdbc:hsqldb:" + path;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean equals(Object o) {
		return o instanceof ConnectionDef && ((ConnectionDef)o).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}
}

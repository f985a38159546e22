package com.installshield.database.runtime;

import com.installshield.database.designtime.ISDatabaseDef;

/**
 * The installer database a wizard runs with.
 */
public interface ISDatabase {

	/**
	 * @return the design-time view of the database
	 */
	public ISDatabaseDef getDatabaseDef();

	/**
	 * @return the event with the UUID, or null
	 */
	public ISEvent getEventByUUID(String uuid);

	/**
	 * @return the event with the name, or null
	 */
	public ISEvent getEventByName(String name);
}

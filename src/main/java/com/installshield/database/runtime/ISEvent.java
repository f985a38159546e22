package com.installshield.database.runtime;

/**
 * An event of the installer database, triggered at run time.
 */
public interface ISEvent {

	public String getUUID();
}

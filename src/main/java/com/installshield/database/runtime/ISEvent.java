package com.installshield.database.runtime;

import com.installshield.database.designtime.ISActionSequenceDef;

/**
 * An event of the installer database, triggered at run time.
 */
public interface ISEvent {

	public String getUUID();

	/**
	 * @return the actions the event runs, or null
	 */
	public ISActionSequenceDef getActionSequence();
}

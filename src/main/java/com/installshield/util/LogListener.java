package com.installshield.util;

/**
 * Receives the events logged by the services framework.
 */

public interface LogListener {
	/**
	 * Called for each logged event.
	 * @param source the object that logged the event.
	 * @param description the event type ("err", "wrn", "msg", ...).
	 * @param data the logged data.
	 */

	public void eventLogged( Object source, String description, Object data );
}

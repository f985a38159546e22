package com.installshield.wizard.service;

import com.installshield.util.LogListener;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The wizard's log: each event is one line of type, source class and
 * message (or stack trace), written to standard error, or handed to the
 * log service where one is set.
 */
public class WizardLog {
	private Service logService;
	private String loggingContext;

	/**
	 * @return the name of what the log is written for, such as the wizard's name
	 */
	public String getLoggingContext() {
		return loggingContext;
	}

	public void setLoggingContext(String loggingContext) {
		this.loggingContext = loggingContext;
	}

	/**
	 * Sets the log service; a service that is a LogListener gets the events.
	 */
	public void setLogService(Service logService) {
		this.logService = logService;
	}

	public void logEvent(Object source, String description, Object data) {
		if (logService instanceof LogListener) {
			((LogListener)logService).eventLogged(source, description, data);
			return;
		}
		String message = String.valueOf(data);
		if (data instanceof Throwable) {
			StringWriter trace = new StringWriter();
			((Throwable)data).printStackTrace(new PrintWriter(trace, true));
			message = trace.toString().trim();
		}
		String sourceName = source == null ? "" : source.getClass().getName();
		System.err.println("(" + description + ") " + sourceName + ": " + message);
	}
}

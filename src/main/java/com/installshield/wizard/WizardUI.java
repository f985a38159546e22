package com.installshield.wizard;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.service.ServiceException;

import java.util.Locale;

/**
 * A user interface of the wizard, known by its name. It receives the
 * wizard's events and shows the panels.
 */
public interface WizardUI extends WizardListener {

	public String getName();

	/**
	 * Asks the user for the locale of the wizard.
	 */
	public Locale getDefaultLocale(Locale[] available, Locale defaultLocale, Wizard wizard);

	/**
	 * @return the interface to try when this one fails, or null
	 */
	public WizardUI getNextUI(Wizard wizard);

	public UserInputResponse userInputRequested(UserInputRequest request) throws ServiceException;

	/**
	 * Shows that the wizard is busy, with a message.
	 */
	public void setBusy(String message);
}

package com.installshield.wizard.service;

import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

/**
 * The user interface that the services ask for input.
 */
public interface WizardServicesUI {

	/**
	 * Asks the user; throws ServiceException(317) when there is no user
	 * interface to ask.
	 */
	public UserInputResponse userInputRequested(UserInputRequest request) throws ServiceException;
}

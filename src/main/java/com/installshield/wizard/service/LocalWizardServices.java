/*
 * Gives a wizard running on this machine its services. getService creates each service's
 * implementor on first request, picking the best-suited class from the services definition, and
 * caches it by id. User input and messages go to the UI given at construction. shutdown runs
 * cleanup on every cached implementor before the base class shuts down.
 */
package com.installshield.wizard.service;

import com.installshield.util.StringResolverMethod;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The services of a wizard running on this machine.
 */
public class LocalWizardServices extends AbstractWizardServices {
	private WizardServicesUI ui;
	/**
	 * Maps service id to its chosen implementor. getService fills it and shutdown empties it.
	 */
	private Hashtable implementors = new Hashtable();
	private Hashtable wizardServices = new Hashtable();

	public LocalWizardServices(String id, String home, String mediaArchiveHome, String externalResourcesHome, String externalResourceLocation, ServicesDefinition servicesDef, WizardServicesUI ui, WizardLog log) {
		super(id, home, mediaArchiveHome, externalResourcesHome, externalResourceLocation, servicesDef);
		this.ui = ui;
		// With a null log, the base class keeps whatever log it already has.
		if (log != null) {
			setWizardLog(log);
		}
	}

	/**
	 * The context is ignored, so every method is added the same way.
	 */
	protected void addStringResolverMethod(StringResolverMethod method, int context) {
		addStringResolverMethod(method);
	}

	/**
	 * Shows a message through the user interface, or on standard error when
	 * there is none.
	 */
	public void displayUserMessage(String message, String title, int messageType) throws ServiceException {
		UserInputRequest request = new UserInputRequest();
		request.setTitle(title);
		request.setPrompt(message);
		request.setResponseOptions(new Object[]{"OK"});
		// Without a UI, userInputRequested throws, so the message falls back to standard error.
		try {
			userInputRequested(request);
		}
		catch (ServiceException e) {
			System.err.println(title + ": " + message);
		}
	}

	public UserInputResponse userInputRequested(UserInputRequest request) throws ServiceException {
		if (ui == null) {
			throw new ServiceException(317);
		}
		return ui.userInputRequested(request);
	}

	/**
	 * Returns the implementor of the service with the highest system
	 * compatibility, created and initialized on first use.
	 */
	public synchronized Service getService(String serviceID) throws ServiceException {
		AbstractServiceImplementor service = (AbstractServiceImplementor)implementors.get(serviceID);
		if (service != null) {
			return service;
		}
		Vector classNames = getServicesDefinition().getImplementors(serviceID);
		// Starting at 0 means a candidate scoring 0 or less is never chosen, and a tie keeps the
		// earlier class. For example, scores 1, 3, 3 pick the second class.
		int best = 0;
		for (int i = 0; i < classNames.size(); i++) {
			try {
				AbstractServiceImplementor candidate = (AbstractServiceImplementor)Class.forName((String)classNames.elementAt(i)).newInstance();
				if (candidate.getSystemCompatibility() > best) {
					best = candidate.getSystemCompatibility();
					service = candidate;
				}
			}
			catch (Throwable t) {
				// A class that cannot be loaded, created or cast is logged and skipped, and the
				// rest are still tried.
				getWizardLog().logEvent(this, "wrn", "cannot create " + classNames.elementAt(i) + ": " + t);
			}
		}
		if (service == null) {
			throw new ServiceException(313, "no implementor of service " + serviceID + " suits this system");
		}
		implementors.put(serviceID, service);
		// Hands this object to the implementor and runs its initialized hook. Later calls return
		// the cached instance, so this runs once per service id.
		service.initialize(this);
		return service;
	}

	public boolean isServiceAvailable(String serviceID) throws ServiceException {
		try {
			// Asking about availability creates and caches the implementor as a side effect.
			getService(serviceID);
			return true;
		}
		catch (ServiceException e) {
			return false;
		}
	}

	public Enumeration services() {
		return getServicesDefinition().getServices().keys();
	}

	public WizardServices getWizardServices(String servicesID) throws ServiceException {
		// Returns null for an id never set.
		return (WizardServices)wizardServices.get(servicesID);
	}

	public void setWizardServices(String servicesID, WizardServices services) throws ServiceException {
		wizardServices.put(servicesID, services);
	}

	/**
	 * Cleans up every service implementor created, then closes archives and
	 * database connections.
	 */
	public void shutdown() {
		Enumeration created = implementors.elements();
		while (created.hasMoreElements()) {
			try {
				((AbstractServiceImplementor)created.nextElement()).cleanup();
			}
			catch (ServiceException e) {
				logEvent(this, "wrn", e);
			}
		}
		// Clearing the cache makes a later getService create fresh implementors.
		implementors.clear();
		super.shutdown();
	}
}

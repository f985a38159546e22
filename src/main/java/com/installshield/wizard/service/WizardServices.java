/*
 * Declares the services a wizard runs with, which implementations provide and wizard code reaches
 * by method: string resolution, resources by name or by index, media locations, values by key,
 * logging, the installer database and other services by id. Lookups that can fail declare
 * ServiceException or IOException, so callers must handle a failure at each call.
 */
package com.installshield.wizard.service;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.archive.index.ResourceIndexRange;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.util.LogListener;
import com.installshield.util.StringResolverException;
import com.installshield.util.StringResolverMethod;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;

/**
 * The services a wizard runs with: its resources and media, string
 * resolution, values, logging, the installer database and the services
 * by id.
 */
public interface WizardServices {

	public void addLogListener(LogListener listener);

	public void logEvent(Object source, String description, Object data);

	public void addStringResolverMethod(StringResolverMethod method);

	public void removeStringResolverMethod(StringResolverMethod method);

	public void removeAllStringResolvers();

	public String resolveString(String value);

	/**
	 * Unlike resolveString, this declares StringResolverException, so a failed resolution reaches
	 * the caller.
	 */
	public String resolveStringWithValidation(String value) throws StringResolverException;

	public URL getResource(String resourceName) throws IOException;

	public URL getApplicationResource(String resourceName) throws IOException;

	public ArchiveIndexAccessor getArchiveIndexAccessor() throws ServiceException, IOException;

	/**
	 * Normal, indexed and external resources each have their own lookup by int index, and each
	 * lookup declares both ServiceException and IOException.
	 */
	public URL getNormalResource(int index) throws ServiceException, IOException;

	public URL getIndexedResource(int index) throws ServiceException, IOException;

	public URL getExternalResource(int index) throws ServiceException, IOException;

	public void queueIndexedResources(ResourceIndexRange[] ranges) throws ServiceException, IOException;

	public String getMediaLocation(String context, int mediaNumber) throws ServiceException;

	public void setMediaLocation(String context, int mediaNumber, String mediaLocation) throws ServiceException;

	public Object getValue(String key);

	public void setValue(String key, Object value);

	/**
	 * SwingWizardUI.createImpl treats a ServiceException from here as a wizard without an
	 * installer database.
	 */
	public ISDatabase getISDatabase() throws ServiceException;

	public Service getService(String serviceID) throws ServiceException;

	public boolean isServiceAvailable(String serviceID) throws ServiceException;

	/**
	 * @return the ids of the services defined
	 */
	public Enumeration services();

	public WizardServices getWizardServices(String servicesID) throws ServiceException;

	public void displayUserMessage(String message, String title, int messageType) throws ServiceException;

	public void shutdown();
}

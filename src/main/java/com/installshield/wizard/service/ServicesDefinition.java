package com.installshield.wizard.service;

import com.installshield.util.CommandLineTokenizer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Defines the services of a wizard: for each service id the class names of
 * its candidate implementors, the string resolver methods to create, and
 * the resource path (archives searched for resources before the wizard's
 * own). A JavaBean, persisted with the wizard.
 */
public class ServicesDefinition {
	private Hashtable services = new Hashtable();
	private Vector stringResolverMethods = new Vector();
	private String resourcePath = "";

	/**
	 * @return the candidate implementor class names (a Vector) by service id
	 */
	public Hashtable getServices() {
		return services;
	}

	public void setServices(Hashtable services) {
		this.services = services;
	}

	/**
	 * Adds a candidate implementor class for a service.
	 */
	public void putServiceImplementor(String serviceId, String className) {
		Vector classNames = getImplementors(serviceId);
		if (!classNames.contains(className)) {
			classNames.addElement(className);
		}
		services.put(serviceId, classNames);
	}

	/**
	 * @return the candidate implementor class names of a service
	 */
	public Vector getImplementors(String serviceId) {
		Vector classNames = (Vector)services.get(serviceId);
		return classNames == null ? new Vector() : classNames;
	}

	public Vector getStringResolverMethods() {
		return stringResolverMethods;
	}

	public void setStringResolverMethods(Vector stringResolverMethods) {
		this.stringResolverMethods = stringResolverMethods;
	}

	public int getStringResolverMethodCount() {
		return stringResolverMethods.size();
	}

	public StringResolverMethodDef getStringResolverMethod(int index) {
		return (StringResolverMethodDef)stringResolverMethods.elementAt(index);
	}

	/**
	 * @return the resource path: archive locations relative to the wizard
	 * home's directory, separated by spaces (quoted when they hold spaces)
	 */
	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	/**
	 * Appends a location to the resource path.
	 */
	public void putResourceLocation(String location) {
		removeResourceLocation(location);
		resourcePath = (resourcePath.length() == 0 ? "" : resourcePath + " ") + "\"" + location + "\"";
	}

	/**
	 * Removes a location from the resource path.
	 */
	public void removeResourceLocation(String location) {
		StringBuffer path = new StringBuffer();
		Enumeration locations = new CommandLineTokenizer(resourcePath);
		while (locations.hasMoreElements()) {
			String next = (String)locations.nextElement();
			if (!next.equals(location)) {
				path.append(path.length() == 0 ? "\"" : " \"").append(next).append("\"");
			}
		}
		resourcePath = path.toString();
	}
}

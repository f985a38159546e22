package com.installshield.beans;

import java.util.Dictionary;

/**
 * An object that carries extended properties beside its bean properties.
 */
public interface PropertiesExtendible {

	public Dictionary getExtendedProperties();
}

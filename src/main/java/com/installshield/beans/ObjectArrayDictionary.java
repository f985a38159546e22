package com.installshield.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A dictionary of objects of one class, keyed by one of their bean
 * properties, that is also read and written as an array.
 */
public class ObjectArrayDictionary extends Dictionary {
	private Class type;
	private PropertyDescriptor keyProperty;
	private Object[] objects;

	/**
	 * @exception IntrospectionException when the class has no such readable property
	 */
	public ObjectArrayDictionary(Class type, String keyProperty) throws IntrospectionException {
		this.type = type;
		this.keyProperty = new PropertyDescriptor(keyProperty, type, "get" + Character.toUpperCase(keyProperty.charAt(0)) + keyProperty.substring(1), null);
		objects = (Object[])Array.newInstance(type, 0);
	}

	/**
	 * @return the objects, as an array of the dictionary's class
	 */
	public Object[] getObjects() {
		return objects;
	}

	public void setObjects(Object[] objects) {
		this.objects = (Object[])Array.newInstance(type, objects.length);
		System.arraycopy(objects, 0, this.objects, 0, objects.length);
	}

	private Hashtable table() {
		Hashtable table = new Hashtable();
		for (int i = 0; i < objects.length; i++) {
			try {
				table.put(keyProperty.getReadMethod().invoke(objects[i]), objects[i]);
			}
			catch (Exception e) {
				throw new IllegalStateException("cannot read the key of " + objects[i] + ": " + e);
			}
		}
		return table;
	}

	public int size() {
		return objects.length;
	}

	public boolean isEmpty() {
		return objects.length == 0;
	}

	public Enumeration keys() {
		return table().keys();
	}

	public Enumeration elements() {
		return table().elements();
	}

	public Object get(Object key) {
		return table().get(key);
	}

	/**
	 * Adds an object, replacing the one with the same key.
	 */
	public Object put(Object key, Object value) {
		Hashtable table = table();
		Object old = table.put(key, value);
		setObjects(table.values().toArray());
		return old;
	}

	public Object remove(Object key) {
		Hashtable table = table();
		Object old = table.remove(key);
		setObjects(table.values().toArray());
		return old;
	}
}

package com.installshield.util;

import java.awt.Color;
import java.awt.SystemColor;
import java.lang.reflect.Field;

/**
 * Helpers for property values stored as text.
 */
public class PropertyUtils {

	private PropertyUtils() {
	}

	/**
	 * Returns the color a stored name stands for: "Color.x" names a constant of
	 * <code>java.awt.Color</code> (such as "Color.white"), "SystemColor.x" one of
	 * <code>java.awt.SystemColor</code> (such as "SystemColor.control").
	 *
	 * @return the color, or the default when the name is null or names none
	 */
	public static Color createColor(String name, Color defaultColor) {
		if (name == null) {
			return defaultColor;
		}
		name = name.trim();
		Class type;
		if (name.startsWith("Color.")) {
			type = Color.class;
		}
		else if (name.startsWith("SystemColor.")) {
			type = SystemColor.class;
		}
		else {
			return defaultColor;
		}
		try {
			Field field = type.getField(name.substring(name.indexOf('.') + 1));
			return (Color)field.get(null);
		}
		catch (Exception e) {
			// no such color
		}
		return defaultColor;
	}
}

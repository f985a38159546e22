package com.installshield.util;

/**
 * Class helpers.
 */
public class ClassUtils {

	private ClassUtils() {
	}

	/**
	 * @return the path of the class file in a class path entry, such as com/a/B.class
	 */
	public static String getClassFileName(Class c) {
		return c.getName().replace('.', '/') + ".class";
	}
}

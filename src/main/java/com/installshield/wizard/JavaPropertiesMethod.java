package com.installshield.wizard;

import com.installshield.util.StringResolverMethod;

/**
 * Resolves <code>$J(name)</code> to the Java system property of that name.
 */
public class JavaPropertiesMethod implements StringResolverMethod {

	public String getName() {
		return "J";
	}

	public String evaluate(String[] args) {
		return args.length == 1 ? System.getProperty(args[0]) : null;
	}
}

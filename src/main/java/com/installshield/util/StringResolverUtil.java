package com.installshield.util;

import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

/**
 * Resolves property values while a wizard is built.
 */
public class StringResolverUtil {

	private StringResolverUtil() {
	}

	/**
	 * @return the resolved value, or null (the error logged to the builder)
	 * when a token of it cannot be resolved
	 */
	public static String resolveString(String value, String propertyName, WizardBuilderSupport support, Object source, WizardServices services) {
		try {
			return services.resolveStringWithValidation(value);
		}
		catch (StringResolverException e) {
			support.logEvent(source, "err", "Cannot resolve the " + propertyName + " property (" + value + "): " + e.getMessage());
			return null;
		}
	}
}

package com.installshield.wizard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The wizard.inf at the root of a wizard home: a properties text naming the
 * wizard's resource id (the folder of its resources), its definitions and
 * the location of its external resources. Absent keys take defaults.
 */
public class WizardInf {
	private Properties properties = new Properties();

	public WizardInf(byte[] data) {
		try {
			properties.load(new ByteArrayInputStream(data));
		}
		catch (IOException e) {
			// a byte array cannot fail to be read
		}
	}

	/**
	 * @return the resource id: resources of the wizard sit under &lt;resId&gt;/
	 */
	public String getResId() {
		return properties.getProperty("resId", "wizard");
	}

	/**
	 * @return the name of the wizard's definition under &lt;resId&gt;/
	 */
	public String getWizard() {
		return properties.getProperty("wizard", "wizard.xml");
	}

	/**
	 * @return the name of the wizard tree's definition under &lt;resId&gt;/
	 */
	public String getWizardTree() {
		return properties.getProperty("wizardTree", "wizardtree.xml");
	}

	/**
	 * @return the folder of external resources beside the home, or null
	 */
	public String getExternalResourceLocation() {
		return properties.getProperty("externalResourceLocation");
	}
}

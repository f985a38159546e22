package com.installshield.wizard;

import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 * What the builder (the host that builds a wizard) offers the parts of a
 * wizard while they are built: resources of &lt;resId&gt;/ are written
 * into the wizard home.
 */
public interface WizardBuilderSupport {

	public Wizard getWizard();

	/**
	 * @return the locales the wizard is built for
	 */
	public Locale[] getSelectedLocales();

	public boolean isBuildCanceled();

	public void logEvent(Object source, String type, Object data);

	/**
	 * Writes an object as a definition (an XMLEncoder document) under a name.
	 */
	public void putDefinition(Object definition, Class type, String name) throws IOException;

	/**
	 * Records a class the wizard needs at run time.
	 */
	public void putClass(String className) throws IOException;

	public void putPackage(String packageName);

	public void putPackage(String packageName, boolean recursive);

	public void putRequiredService(String serviceId);

	public void putStringResolverMethod(StringResolverMethodDef method);

	/**
	 * Stores the resource bundles of a base name (every locale).
	 */
	public void putResourceBundles(String baseName) throws IOException;

	public void putResource(URL url, String name) throws IOException;

	public void putResource(String path, String name) throws IOException;

	public void putResource(InputStream in, String name) throws IOException;
}

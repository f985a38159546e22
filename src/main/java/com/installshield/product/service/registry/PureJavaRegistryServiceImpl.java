package com.installshield.product.service.registry;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The registry service on any system. It reads the registry file
 * <code>vpd.properties</code> in the user's home directory, one line (UTF-8)
 * per installed software object instance:
 * <pre>
 * uid|version|instance|install location|name|vendor|vendor website|description
 * </pre>
 * where version is "major.minor.maintenance" and instance a number from 1.
 * Fields after the instance may be left off; the description may hold '|'.
 * Empty lines and lines starting with '#' are skipped. No file means nothing
 * is installed; an unreadable file or a bad line gives ServiceException 315.
 */
public class PureJavaRegistryServiceImpl extends AbstractServiceImplementor implements RegistryServiceImplementor {

	/**
	 * @return 1: works on every system
	 */
	public int getSystemCompatibility() {
		return 1;
	}

	public int getInstalledInstance(SoftwareObjectKey key, String installedIn) throws ServiceException {
		SoftwareObject so = find(key);
		if (so != null && (installedIn.length() == 0 || installedIn.equals(so.getInstallLocation()))) {
			return key.getInstance();
		}
		return -1;
	}

	public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
		int newest = -1;
		Enumeration objects = readRegistry().elements();
		while (objects.hasMoreElements()) {
			SoftwareObjectKey next = ((SoftwareObject)objects.nextElement()).getKey();
			if (sameVersion(next, key) && next.getInstance() > newest) {
				newest = next.getInstance();
			}
		}
		return newest;
	}

	public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
		return find(key);
	}

	private SoftwareObject find(SoftwareObjectKey key) throws ServiceException {
		Enumeration objects = readRegistry().elements();
		while (objects.hasMoreElements()) {
			SoftwareObject so = (SoftwareObject)objects.nextElement();
			if (sameVersion(so.getKey(), key) && so.getKey().getInstance() == key.getInstance()) {
				return so;
			}
		}
		return null;
	}

	private static boolean sameVersion(SoftwareObjectKey a, SoftwareObjectKey b) {
		return a.getUID().equals(b.getUID()) && a.getVersion().toString().equals(b.getVersion().toString());
	}

	/**
	 * Reads the software objects of the registry file.
	 */
	private Vector readRegistry() throws ServiceException {
		Vector objects = new Vector();
		File file = new File(System.getProperty("user.home"), "vpd.properties");
		if (!file.exists()) {
			return objects;
		}
		String line = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				while ((line = in.readLine()) != null) {
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						objects.addElement(parse(line));
					}
				}
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			throw new ServiceException(315, file + ": " + e.getMessage());
		}
		catch (RuntimeException e) {
			throw new ServiceException(315, file + ": bad line: " + line);
		}
		return objects;
	}

	private static SoftwareObject parse(String line) {
		String[] fields = line.split("\\|", 8);
		GenericSoftwareObject so = new GenericSoftwareObject();
		so.setKey(new SoftwareObjectKey(fields[0], new SoftwareVersion(fields[1]), Integer.parseInt(fields[2].trim())));
		so.setInstallLocation(field(fields, 3));
		so.setName(field(fields, 4));
		so.setDisplayName(so.getName());
		so.setVendor(field(fields, 5));
		so.setVendorWebsite(field(fields, 6));
		so.setDescription(field(fields, 7));
		return so;
	}

	private static String field(String[] fields, int index) {
		return index < fields.length ? fields[index] : null;
	}
}

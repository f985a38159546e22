package com.installshield.wizard;

import com.installshield.archive.ArchiveURLStreamHandler;
import com.installshield.util.FileUtils;
import com.installshield.util.URLUtils;
import com.installshield.wizard.service.WizardLog;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a wizard from its home, a directory or a jar: reads wizard.inf and
 * the wizard definition it names (an XMLEncoder document).
 */
public class WizardLoader {

	/**
	 * @return the loaded wizard, with its home, arguments, inf, log and the
	 * user interface named by its interfaceName
	 */
	public Wizard load(String home, String[] commandLineArgs) throws WizardException {
		// The canonical home is the one set on the wizard and shown in the error message.
		home = FileUtils.canonizePath(home);
		try {
			WizardInf inf = new WizardInf(read(home, "wizard.inf"));
			// The definition is read from resId + "/" + wizard of the inf. Classes it names are
			// resolved with this class's loader.
			XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(read(home, inf.getResId() + "/" + inf.getWizard())), null, null, getClass().getClassLoader());
			Wizard wizard = (Wizard)decoder.readObject();
			decoder.close();
			wizard.setHome(home);
			wizard.setCommandLineArgs(commandLineArgs);
			wizard.setWizardInf(inf);
			wizard.setWizardLog(new WizardLog());
			WizardUI[] uis = wizard.getInterfaces();
			// No break: when several interfaces have the name, the last one wins. When none
			// matches, no UI is set.
			for (int i = 0; i < uis.length; i++) {
				if (uis[i].getName().equals(wizard.getInterfaceName())) {
					wizard.setUI(uis[i]);
				}
			}
			return wizard;
		}
		catch (Exception e) {
			// Every failure, including a missing inf or a definition that is not a Wizard, becomes
			// WizardException 101.
			throw new WizardException(101, "cannot load a wizard from " + home + ": " + e);
		}
	}

	/**
	 * Reads an entry of the home directory or archive.
	 */
	private static byte[] read(String home, String entry) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Read through the archive handler, so the same call serves a home directory and a jar.
		InputStream in = new URL("archive", "", -1, URLUtils.encodeArchiveURLPath(home + "+/" + entry), new ArchiveURLStreamHandler()).openStream();
		try {
			FileUtils.copy(in, bytes);
		}
		finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}

/*
 * Tests the Linux registry service against a real package. Setup builds and installs a package
 * with no files, and teardown removes it. The one test asks the service first while a
 * vpd.properties file sits in the temporary home, then deletes that file and repeats the queries,
 * which are then answered from the package's own header data. user.home points at the temporary
 * directory for the whole test.
 */
package com.ibm.wizard.platform.linux;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.product.service.registry.PureJavaRegistryServiceImpl;
import com.installshield.product.service.registry.RegistryServiceImplementor;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServicesFactory;
import com.installshield.wizard.service.WizardServicesImpl;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Installs a tiny package built with rpmbuild into the rpm database (needs
 * root and the Debian package rpm) and removes it afterwards.
 */
public class LinuxRegistryServiceImplTest {
	/**
	 * The %files section is empty, so installing the package places nothing on disk. The two
	 * description lines are what the test later expects back, joined by a newline.
	 */
	private static final String SPEC = "Name: ismptestpkg\nVersion: 1.0\nRelease: 2\nSummary: ISMP test\nLicense: none\n"
		+ "Vendor: Example Co.\nURL: http://example.com/ismp\nBuildArch: noarch\n%description\nA tiny package.\nSecond line.\n%files\n";
	private File home;
	private String userHome;

	@Before
	public void installPackage() throws Exception {
		// The real user.home is saved so that removePackage can put it back once the test has run.
		userHome = System.getProperty("user.home");
		home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File spec = new File(home, "t.spec");
		Files.write(spec.toPath(), SPEC.getBytes());
		// Defining _topdir keeps the rpmbuild tree under the temporary home, which is why the next
		// line can name the built file under RPMS/noarch.
		run("rpmbuild", "-bb", "--define", "_topdir " + home + "/rpm", spec.getPath());
		// --replacepkgs lets the install succeed even if a previous run left the same package
		// installed.
		run("rpm", "-i", "--nodeps", "--replacepkgs", home + "/rpm/RPMS/noarch/ismptestpkg-1.0-2.noarch.rpm");
	}

	@After
	public void removePackage() throws Exception {
		System.setProperty("user.home", userHome);
		run("rpm", "-e", "ismptestpkg");
	}

	private static void run(String... command) throws Exception {
		// Merging stderr into stdout leaves one pipe. Reading it to the end before waitFor keeps
		// the child from stalling on a full buffer, and that output becomes the assertion message
		// when the exit code is not 0.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(String.join(" ", command) + ": " + out, 0, p.waitFor());
	}

	private static SoftwareObjectKey key(String uid, String version) {
		return new SoftwareObjectKey(uid, new SoftwareVersion(version), 1);
	}

	@Test(timeout = 60000)
	public void registryFileFirstThenRpm() throws Exception {
		ServicesDefinition def = new ServicesDefinition();
		def.putServiceImplementor("registryService", PureJavaRegistryServiceImpl.class.getName());
		// Two implementors are registered under the same service name, and the next assertions
		// expect the Linux one to be handed back with a positive compatibility on this system.
		def.putServiceImplementor("registryService", LinuxRegistryServiceImpl.class.getName());
		WizardServicesImpl services = WizardServicesFactory.createLocalWizardServices("wiz", home.getPath(), null, def, null, null);
		RegistryServiceImplementor registry = (RegistryServiceImplementor)services.getService("registryService");
		assertTrue(registry instanceof LinuxRegistryServiceImpl);
		assertTrue(((AbstractServiceImplementor)registry).getSystemCompatibility() > 0);

		SoftwareObjectKey pkg = key("ismptestpkg", "1.0.2");
		File vpd = new File(home, "vpd.properties");
		// While this file exists, answers come from it. The fifth field of the first row gives the
		// name "From file". The two "other" rows with instances 1 and 2 make 2 the newest, and
		// location /opt/a selects instance 1.
		Files.write(vpd.toPath(), "ismptestpkg|1.0.2|1|/opt/t|From file|File Co.\nother|2.0|1|/opt/a\nother|2.0|2|/opt/b\n".getBytes());
		assertEquals("From file", registry.getSoftwareObject(pkg).getName());
		assertEquals(2, registry.getNewestInstance(key("other", "2.0")));
		assertEquals(1, registry.getInstalledInstance(key("other", "2.0"), "/opt/a"));
		// An instance field that is not a number makes the lookup fail with code 315 rather than
		// skip the row.
		Files.write(vpd.toPath(), "other|2.0|first|/opt/a\n".getBytes());
		try {
			registry.getInstalledInstance(key("other", "2.0"), "");
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}

		// With the file gone, version 1.0.2 matches the package's Version 1.0 and Release 2. The
		// name is built as name-version-release, and the display name is the bare package name.
		vpd.delete();
		assertEquals(1, registry.getInstalledInstance(pkg, ""));
		assertEquals(1, registry.getNewestInstance(pkg));
		SoftwareObject so = registry.getSoftwareObject(pkg);
		assertEquals("ismptestpkg", so.getDisplayName());
		assertEquals("ismptestpkg-1.0-2", so.getName());
		assertEquals("Example Co.", so.getVendor());
		assertEquals("http://example.com/ismp", so.getVendorWebsite());
		assertEquals("A tiny package.\nSecond line.", so.getDescription());

		// A version that is not installed gives -1 for both instance queries and null for the
		// software object.
		SoftwareObjectKey unknown = key("ismptestpkg", "1.0.3");
		assertEquals(-1, registry.getInstalledInstance(unknown, ""));
		assertEquals(-1, registry.getNewestInstance(unknown));
		assertNull(registry.getSoftwareObject(unknown));
		services.shutdown();
	}
}

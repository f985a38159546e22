package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PureJavaRegistryServiceImplTest {
	private PureJavaRegistryServiceImpl registry = new PureJavaRegistryServiceImpl();
	private File vpd;
	private String userHome;

	@Before
	public void setHome() throws Exception {
		userHome = System.getProperty("user.home");
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		vpd = new File(home, "vpd.properties");
	}

	@After
	public void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	private static SoftwareObjectKey key(String uid, String version, int instance) {
		return new SoftwareObjectKey(uid, new SoftwareVersion(version), instance);
	}

	@Test
	public void instancesOfOneUidAndVersion() throws Exception {
		assertEquals(-1, registry.getNewestInstance(key("p", "1.0", 1)));
		Files.write(vpd.toPath(), ("# registry\n\np|1.0.0|1|/opt/a|P|V|http://v|a|b\np|1.0|3|/opt/c\np|1.1|7|/opt/x\nq|1.0|9|/opt/q\n").getBytes());
		assertEquals(3, registry.getNewestInstance(key("p", "1", 1)));
		assertEquals(1, registry.getInstalledInstance(key("p", "1.0", 1), "/opt/a"));
		assertEquals(-1, registry.getInstalledInstance(key("p", "1.0", 1), "/opt/c"));
		assertEquals(3, registry.getInstalledInstance(key("p", "1.0", 3), ""));
		assertEquals(-1, registry.getInstalledInstance(key("p", "1.0", 2), ""));
		assertEquals("a|b", registry.getSoftwareObject(key("p", "1.0", 1)).getDescription());
		assertNull(registry.getSoftwareObject(key("p", "1.0", 2)));
	}

	@Test
	public void badLineGives315() throws Exception {
		Files.write(vpd.toPath(), "p|1.0|first|/opt/a\n".getBytes());
		try {
			registry.getNewestInstance(key("p", "1.0", 1));
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}
	}
}

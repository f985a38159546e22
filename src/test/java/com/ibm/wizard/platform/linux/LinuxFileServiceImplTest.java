/*
 * Runs the Linux file service against the real system. Before each test it makes a fresh temporary
 * directory and local services whose file service lists both the pure Java and the Linux
 * implementor. The tests check that the Linux one is chosen, then go through permissions, owners,
 * times, the umask, deletion of directories under three flag settings, partitions and file-name
 * validation. Results are compared with the java.nio and java.io view of the same files, and each
 * failure is checked by its error code. The services are shut down after each test, which also
 * ends UnixShellInterface's native object.
 */
package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.UnixShellInterface;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class LinuxFileServiceImplTest {
	/**
	 * The temporary directory, which is also the wizard home.
	 */
	private String dir;
	private WizardServices services;
	private FileService fs;

	@Before
	public void getFileService() throws Exception {
		dir = Files.createTempDirectory("linux").toFile().getPath();
		ServicesDefinition def = new ServicesDefinition();
		def.putServiceImplementor("fileService", PureJavaFileServiceImpl.class.getName());
		// The Linux implementor is registered after the pure Java one, yet the first test requires
		// it to be the one chosen.
		def.putServiceImplementor("fileService", LinuxFileServiceImpl.class.getName());
		// The arguments give no external resource location, no user interface and no log.
		services = WizardServicesFactory.createLocalWizardServices("wiz", dir, null, def, null, null);
		fs = (FileService)services.getService("fileService");
	}

	@After
	public void shutdown() {
		// The first test has already shut the services down, so this second shutdown must do no
		// harm.
		services.shutdown();
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	private String mode(String name) throws Exception {
		// Gives permissions as a nine-character string such as "rw-r-----".
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(name).toPath()));
	}

	@Test
	public void theLinuxServiceIsChosenAndEndsItsShellAtShutdown() throws Exception {
		assertEquals(LinuxFileServiceImpl.class, fs.getClass());
		assertSame(fs, services.getService("fileService"));
		// Only the one service the definition names is listed; "registryService" was never
		// defined.
		assertEquals(Collections.singletonList("fileService"), Collections.list(services.services()));
		assertFalse(services.isServiceAvailable("registryService"));
		assertNotNull(UnixShellInterface.getNativeObject());
		services.shutdown();
		assertNull(UnixShellInterface.getNativeObject());
	}

	@Test
	public void attributesOwnersAndTimesThroughTheShell() throws Exception {
		// The name holds spaces and a single quote, which must reach the file intact.
		String file = path("it's a file");
		fs.createAsciiFile(file, new String[]{"x"});
		Files.setPosixFilePermissions(new File(file).toPath(), PosixFilePermissions.fromString("rw-r-----"));
		FileAttributes attributes = fs.getFileAttributes(file);
		// For rw-r-----, the bits 1, 2 and 8 are all set and 16 is not. Setting 16 and 64 then
		// gives rw-rw-r--.
		assertTrue(attributes.getAttributeState(1 | 2 | 8));
		assertFalse(attributes.getAttributeState(16));
		attributes.setAttributeState(16 | 64, true);
		fs.setFileAttributes(file, attributes);
		assertEquals("rw-rw-r--", mode(file));
		fs.setFileExecutable(file);
		// Execute permission is added wherever read is set, so rw-rw-r-- becomes rwxrwxr-x.
		assertEquals("rwxrwxr-x", mode(file));

		String user = System.getProperty("user.name");
		assertEquals(user, fs.getFileOwner(file));
		fs.setFileOwner(file, user);
		// The owner and group are set to their current values, so the calls succeed without extra
		// privileges.
		fs.setFileOwnerGroup(file, fs.getFileOwnerGroup(file));
		int umask = fs.getSystemUMask();
		assertTrue(umask >= 0 && umask <= 0777);

		// The time is parsed to whole minutes, so lastModified can match it to the millisecond.
		long time = new SimpleDateFormat("yyMMddHHmm").parse("2001021504").getTime();
		fs.setFileModified(file, time);
		assertEquals(time, new File(file).lastModified());
		fs.setFileTimes(file, time + 60000, time, time);
		assertEquals(time + 60000, new File(file).lastModified());
		// the times of a missing file are an error, and make no file
		String missing = path("missing");
		try {
			fs.setFileTimes(missing, time, time, time);
			fail();
		}
		catch (ServiceException e) {
			// indexOf > 0 requires the phrase somewhere after the start of the message.
			assertTrue(e.getMessage().indexOf("No such file") > 0);
		}
		try {
			fs.setFileModified(missing, time);
			fail();
		}
		catch (ServiceException e) {
			assertFalse(new File(missing).exists());
		}

		try {
			fs.setFileOwner(file, "no-such-user-here");
			fail();
		}
		catch (ServiceException e) {
			assertEquals(305, e.getErrorCode());
			assertTrue(e.getMessage().indexOf("no-such-user-here") > 0);
		}
		try {
			fs.setSystemUMask(022);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(305, e.getErrorCode());
		}
	}

	@Test
	public void deleteDirectoryInItsThreeShellForms() throws Exception {
		fs.createDirectory(path("files"));
		fs.createAsciiFile(path("files/a b"), new String[]{"x"});
		// Both flags false still removes a directory holding the file "a b".
		fs.deleteDirectory(path("files"), false, false);
		assertFalse(fs.fileExists(path("files")));

		fs.createDirectory(path("empty"));
		fs.deleteDirectory(path("empty"), true, false);
		assertFalse(fs.fileExists(path("empty")));

		fs.createDirectory(path("tree/sub"));
		// The file name holds double quotes.
		fs.createAsciiFile(path("tree/sub/\"q\""), new String[]{"x"});
		try {
			fs.deleteDirectory(path("tree"), true, false);
			fail();
		}
		catch (ServiceException e) {
			// Code 2: the tree is not empty and failIfNotEmpty is set.
			assertEquals(2, e.getErrorCode());
		}
		fs.deleteDirectory(path("tree"), false, true);
		assertFalse(fs.fileExists(path("tree")));
		try {
			fs.deleteDirectory("/", false, true);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(305, e.getErrorCode());
		}
	}

	@Test
	public void partitionsFromMountAndDf() throws Exception {
		String[] partitions = fs.getPartitionNames();
		// The root "/" is among the partition names.
		assertTrue(Arrays.asList(partitions).contains("/"));
		String partition = fs.getPartitionName(dir, partitions);
		assertTrue(dir.startsWith(partition));
		assertTrue(fs.getPartitionFreeSpace(partition) > 0);
		assertNotNull(fs.getPartitionFormat(partition));
		assertEquals(2, fs.getPartitionType("/dev/cd"));
		assertEquals(1, fs.getPartitionType("/dev/sda1"));
		// The named directory "lib" maps to "/usr/lib".
		assertEquals("/usr/lib", fs.getNamedDirectory("lib"));
		assertTrue(((LinuxFileServiceImpl)fs).supportsLongFileNames(dir));
		// A missing path does not count as supporting long file names.
		assertFalse(((LinuxFileServiceImpl)fs).supportsLongFileNames(path("missing")));
		try {
			fs.validateFileName("a*b");
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
			// The whole message is compared, not just the code.
			assertEquals("A file name cannot contain any of the characters :*?\"<>|^!", e.getMessage());
		}
	}
}

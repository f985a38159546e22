/*
 * Tests the pure-Java file service obtained through a services definition. The operations covered
 * are creating, appending, updating and reading text and binary files, creating, copying, moving,
 * listing, sizing and deleting directories, formatting sizes and the path helpers, and then the
 * error codes of refused operations. Each test gets a new temporary folder that is also the wizard
 * home, and path() resolves names inside it.
 */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class PureJavaFileServiceImplTest {
	private String dir;
	private FileService fs;

	@Before
	public void getFileService() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		dir = home.getPath();
		ServicesDefinition def = new ServicesDefinition();
		// Mapping fileService to this class makes getService return it, which filesAndDirectories
		// checks first.
		def.putServiceImplementor("fileService", PureJavaFileServiceImpl.class.getName());
		WizardServices services = WizardServicesFactory.createLocalWizardServices("wiz", dir, null, def, null, null);
		fs = (FileService)services.getService("fileService");
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	public void filesAndDirectories() throws Exception {
		assertEquals(PureJavaFileServiceImpl.class, fs.getClass());
		fs.createAsciiFile(path("a.txt"), new String[]{"one", "two"});
		fs.appendToAsciiFile(path("a.txt"), new String[]{"three"});
		// Replaces the line at zero-based index 1, so "two" becomes "TWO".
		fs.updateAsciiFile(path("a.txt"), new String[]{"TWO"}, 1);
		assertEquals(Arrays.asList("one", "TWO", "three"), Arrays.asList(fs.readAsciiFile(path("a.txt"))));
		assertEquals(3, fs.getAsciiFileLineCount(path("a.txt")));
		fs.createAsciiFile(path("u.txt"), new String[]{"\u00e9t\u00e9"}, "UTF-16");
		assertEquals("\u00e9t\u00e9", fs.readAsciiFile(path("u.txt"), "UTF-16")[0]);
		fs.createBinaryFile(path("b.bin"), new byte[]{1, 2, 3});
		fs.appendBinaryFile(path("b.bin"), new byte[]{4});
		// Overwrites at byte offset 0, so {1,2,3,4} becomes {9,2,3,4}.
		fs.updateBinaryFile(path("b.bin"), new byte[]{9}, 0);
		assertArrayEquals(new byte[]{9, 2, 3, 4}, Files.readAllBytes(new File(path("b.bin")).toPath()));
		assertEquals(4, fs.getFileSize(path("b.bin")));

		// Returns each folder it created, outermost first.
		String[] created = fs.createDirectoryReturnNew(path("d/e/f"));
		assertEquals(Arrays.asList(path("d"), path("d/e"), path("d/e/f")), Arrays.asList(created));
		fs.copyFile(path("a.txt"), path("d/e/f/a.txt"), false);
		// With true, subfolders are copied; with false, flat gets no e subfolder.
		fs.copyDirectory(path("d"), path("copy"), true, false);
		assertTrue(fs.isFile(path("copy/e/f/a.txt")));
		fs.copyDirectory(path("d"), path("flat"), false, false);
		assertFalse(fs.fileExists(path("flat/e")));
		fs.moveFile(path("b.bin"), path("d/b.bin"), false);
		// Listing mode 0 returns files (b.bin) and mode 1 returns folders (e).
		assertEquals(Arrays.asList("b.bin"), Arrays.asList(fs.getDirectoryList(path("d"), 0)));
		assertEquals(Arrays.asList("e"), Arrays.asList(fs.getDirectoryList(path("d"), 1)));
		// The size counts every nested file: 4 bytes of b.bin plus the a.txt copy in d/e/f.
		assertEquals(4 + new File(path("a.txt")).length(), fs.calculateDirectorySize(path("d")));
		try {
			// d is not empty, so the one-argument delete fails with code 315; the three-argument
			// call below removes it together with its contents.
			fs.deleteDirectory(path("d"));
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}
		fs.deleteDirectory(path("d"), false, true);
		assertFalse(fs.fileExists(path("d")));
		fs.deleteFile(path("u.txt"));

		assertEquals("2KB", fs.formatSizeAsBytes(2048));
		// 1572864 is 1.5 × 1048576, formatted as 1.5MB.
		assertEquals("1.5MB", fs.formatSizeAsBytes(1572864));
		assertTrue(fs.isDirectoryWritable(dir));
		// All three candidates are string prefixes of the path, and /data is the one returned.
		assertEquals("/data", fs.getPartitionName("/data/app/x", new String[]{"/", "/data", "/dat"}));
		assertEquals(System.getProperty("user.home"), fs.getNamedDirectory("home"));
		// Validating a name does not create the file.
		fs.validateFileName(path("new-name"));
		assertFalse(fs.fileExists(path("new-name")));
	}

	@Test
	public void refusals() throws Exception {
		fs.createAsciiFile(path("a.txt"), new String[]{"one"});
		try {
			// Copying a file onto itself fails with code 399 even when overwrite is true.
			fs.copyFile(path("a.txt"), path("a.txt"), true);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(399, e.getErrorCode());
		}
		fs.copyFile(path("a.txt"), path("b.txt"), false);
		try {
			// Without overwrite, a second copy to an existing target fails with a message
			// containing "exists".
			fs.copyFile(path("a.txt"), path("b.txt"), false);
			fail();
		}
		catch (ServiceException e) {
			assertTrue(e.getMessage().indexOf("exists") > 0);
		}
		fs.createAsciiFile(path("b.txt"), new String[]{"two"});
		try {
			// A refused move fails with code 315 and leaves both the source and the target as they
			// were.
			fs.moveFile(path("a.txt"), path("b.txt"), false);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}
		assertEquals("two", fs.readAsciiFile(path("b.txt"))[0]);
		assertTrue(fs.fileExists(path("a.txt")));
		try {
			// An unknown named directory gives 399, a missing folder's writability check gives
			// 315, and getFileAttributes on an existing file gives 305.
			fs.getNamedDirectory("nowhere");
			fail();
		}
		catch (ServiceException e) {
			assertEquals(399, e.getErrorCode());
		}
		try {
			fs.isDirectoryWritable(path("missing"));
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}
		try {
			fs.getFileAttributes(path("a.txt"));
			fail();
		}
		catch (ServiceException e) {
			assertEquals(305, e.getErrorCode());
		}
	}
}

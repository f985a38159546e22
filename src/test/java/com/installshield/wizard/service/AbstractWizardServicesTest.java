/*
 * Tests local wizard services over media folders built under a temporary root. The areas covered
 * are resource lookup from a home folder, a jar and extra resource locations, and the archive
 * index with normal, gzip-indexed and external resources. Further tests cover resources split over
 * two media with the UI asked for the second, media locations, string resolution, values and
 * logging, and the runtime database. The media helper writes each media as
 * root/<name>/home/wiz/..., optionally with a media.inf that holds its number. services() opens
 * services on that home, with "ext" as the external folder and the per-test definition, and
 * requests records every prompt that an answer UI receives.
 */
package com.installshield.wizard.service;

import com.installshield.archive.ISMPURLStreamHandlerFactory;
import com.installshield.archive.index.ResourceIndexRange;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogListener;
import com.installshield.util.StringResolverException;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.wizard.JavaPropertiesMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class AbstractWizardServicesTest {
	/**
	 * The name of the wizard's folder under each home, and the prefix of every jar entry.
	 */
	private static final String ID = "wiz";
	private File root;
	private ServicesDefinition def;
	/**
	 * Holds the UserInputRequest objects seen by answer UIs; because it is an instance field, each
	 * test starts with it empty.
	 */
	private Vector requests = new Vector();

	/** The wizard installs the URL handlers once per JVM. */
	@BeforeClass
	public static void installHandlers() {
		try {
			// URL.setURLStreamHandlerFactory throws an Error when a factory is already set, so a
			// second call from this JVM is swallowed.
			URL.setURLStreamHandlerFactory(new ISMPURLStreamHandlerFactory());
		}
		catch (Error e) {
			// installed by another test class
		}
	}

	@Before
	public void createRoot() throws IOException {
		root = Files.createTempDirectory("media").toFile();
		def = new ServicesDefinition();
	}

	/**
	 * Creates any missing parent folders, then writes the whole array.
	 */
	static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	/**
	 * Reads the whole stream behind the URL and decodes it as UTF-8.
	 */
	public static String read(URL url) throws IOException {
		InputStream in = url.openStream();
		String text = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return text;
	}

	/**
	 * Produces the gzip form in which the indexed resource under md5/ is written; the services
	 * must return it decompressed.
	 */
	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(bytes);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return bytes.toByteArray();
	}

	/** A media folder holding the wizard home "home" with the given resources. */
	private File media(String name, int mediaId, String[][] resources) throws IOException {
		File media = new File(root, name);
		// A mediaId of zero writes no media.inf, which is how the first media of the multi-media
		// tests is built.
		if (mediaId > 0) {
			write(new File(media, "media.inf"), ("mediaId=" + mediaId + "\n").getBytes());
		}
		for (int i = 0; i < resources.length; i++) {
			// Each resource pair is {name, text}, stored at home/wiz/<name>.
			write(new File(media, "home/" + ID + "/" + resources[i][0]), resources[i][1].getBytes("UTF-8"));
		}
		return media;
	}

	/** A jar holding the given resources of the wizard. */
	private static void jar(File jar, String[][] resources) throws IOException {
		jar.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
		for (int i = 0; i < resources.length; i++) {
			// Entries sit under wiz/, the same layout that the home folder uses.
			zip.putNextEntry(new ZipEntry(ID + "/" + resources[i][0]));
			zip.write(resources[i][1].getBytes("UTF-8"));
		}
		zip.close();
	}

	private WizardServicesImpl services(File media, WizardServicesUI ui) {
		// The definition is shared, so changes made after creation still reach the services. A
		// null ui leaves the services with no way to prompt.
		return WizardServicesFactory.createLocalWizardServices(ID, new File(media, "home").getPath(), "ext", def, ui, null);
	}

	/** A UI that answers media requests with the given folder, or cancels. */
	private WizardServicesUI answer(final File folder) {
		return new WizardServicesUI() {
			public UserInputResponse userInputRequested(UserInputRequest request) {
				requests.addElement(request);
				Object[] options = request.getResponseOptions();
				// Records the request, then picks the first option with the folder path as its
				// text, or the second option with no text when folder is null.
				return folder == null ? new UserInputResponse(options[1], null) : new UserInputResponse(options[0], folder.getPath());
			}
		};
	}

	/**
	 * Five tab-separated rows that the tests fetch by number 0 to 4. Row 0 is readme.txt read as a
	 * normal resource, and row 1 names abc, found under md5/ as an indexed resource. Row 2 is
	 * data.txt in sub, read from the external folder; its first field 2 matches
	 * getResourceType(2). Rows 3 and 4 are the files that the multi-media tests read in two parts.
	 */
	private static final String INDEX = "0\treadme.txt\t\t\t1\t1\t0\n" + "1\t\tabc\t\t1\t1\t0\n" + "2\tdata.txt\t\tsub\t1\t1\t0\n" + "0\tbig.bin\t\t\t1\t2\t0\n" + "0\tqueued.bin\t\t\t1\t2\t0\n";

	@Test
	public void applicationResourcesFromDirectoryJarAndResourcePath() throws Exception {
		File media = media("m", 0, new String[][]{{"readme.txt", "from home"}, {"only.txt", "only in home"}});
		WizardServices services = services(media, null);
		assertEquals("from home", read(services.getResource("readme.txt")));
		try {
			// A name that exists nowhere makes getApplicationResource throw IOException.
			services.getApplicationResource("missing.txt");
			fail();
		}
		catch (IOException e) {
		}
		services.shutdown();

		File jar = new File(media, "home.jar");
		jar(jar, new String[][]{{"readme.txt", "from jar"}});
		write(new File(media, "extra/" + ID + "/readme.txt"), "from resource path".getBytes());
		// With the jar as home, getResource reads the wiz/ entries inside the jar.
		WizardServices jarServices = WizardServicesFactory.createLocalWizardServices(ID, jar.getPath(), null, def, null, null);
		assertEquals("from jar", read(jarServices.getResource("readme.txt")));
		// The location is added after the services were created. getApplicationResource then
		// returns the copy under extra/wiz rather than the jar's.
		def.putResourceLocation("extra/" + ID);
		assertEquals("from resource path", read(jarServices.getApplicationResource("readme.txt")));
		jarServices.shutdown();
	}

	@Test
	public void resourcesOfTheArchiveIndex() throws Exception {
		File media = media("m", 1, new String[][]{{"index", INDEX}, {"readme.txt", "normal"}});
		// Stored gzipped under md5/abc and expected back as plain "indexed".
		write(new File(media, "home/" + ID + "/md5/abc"), gzip("indexed"));
		write(new File(media, "ext/sub/data.txt"), "external".getBytes());
		WizardServices services = services(media, null);
		assertEquals("normal", read(services.getNormalResource(0)));
		assertEquals("indexed", read(services.getIndexedResource(1)));
		assertEquals("external", read(services.getExternalResource(2)));
		assertEquals(2, services.getArchiveIndexAccessor().getResourceType(2));
		try {
			// Row 0 is a normal resource, so requesting it as indexed fails with code 315.
			services.getIndexedResource(0);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(315, e.getErrorCode());
		}
		services.shutdown();
	}

	@Test
	public void aResourceSpanningMediaAsksForTheSecondMedia() throws Exception {
		// media1 has no media.inf, and media2 declares number 2; each holds one part of big.bin
		// and of queued.bin.
		File media1 = media("m1", 0, new String[][]{{"index", INDEX}, {"big.bin", "first-"}, {"queued.bin", "q1-"}});
		File media2 = media("m2", 2, new String[][]{{"big.bin", "second"}, {"queued.bin", "q2"}});
		WizardServices services = services(media1, answer(media2));
		// Queues rows 3 and 4 before anything is read, so that later reads can reuse the parts
		// already taken from media 1.
		services.queueIndexedResources(new ResourceIndexRange[]{new ResourceIndexRange(3), new ResourceIndexRange(4)});
		// Joins the part on media 1 with the part on media 2. Reaching media 2 takes exactly one
		// prompt, with the localized askForMediaMessage text for 2.
		assertEquals("first-second", read(services.getNormalResource(3)));
		assertEquals(1, requests.size());
		assertEquals("Please insert media 2 and enter its location.", ((UserInputRequest)requests.elementAt(0)).getPrompt());
		// The folder given in the answer is kept as the location of media 2 in the disk.root
		// context.
		assertEquals(media2.getPath(), services.getMediaLocation("disk.root", 2));
		// the queued resource's first segment was stored while media 1 was in use
		new File(media1, "home/" + ID + "/queued.bin").delete();
		assertEquals("q1-q2", read(services.getNormalResource(4)));
		services.shutdown();
	}

	@Test
	public void theSecondMediaPutInTheSameDriveIsRead() throws Exception {
		final File drive = new File(root, "drive");
		final File jar = new File(drive, "setup.jar");
		jar(jar, new String[][]{{"index", INDEX}, {"big.bin", "first-"}});
		// Simulates swapping the disc in the same drive: when asked, it rewrites media.inf as
		// number 2 and the jar with the second part at the same path. It then accepts the location
		// that the request itself offers.
		WizardServicesUI swap = new WizardServicesUI() {
			public UserInputResponse userInputRequested(UserInputRequest request) {
				try {
					write(new File(drive, "media.inf"), "mediaId=2\n".getBytes());
					jar(jar, new String[][]{{"big.bin", "second"}});
				}
				catch (IOException e) {
					throw new RuntimeException(e);
				}
				return new UserInputResponse(request.getResponseOptions()[0], request.getTextValue());
			}
		};
		WizardServices services = WizardServicesFactory.createLocalWizardServices(ID, jar.getPath(), null, def, swap, null);
		assertEquals("first-second", read(services.getNormalResource(3)));
		services.shutdown();
	}

	@Test
	public void aMissingMediaIsCanceledOrCannotBeAskedFor() throws Exception {
		File media1 = media("m1", 0, new String[][]{{"index", INDEX}, {"big.bin", "first-"}});
		try {
			// Answering with the second option makes the read fail with code 2.
			services(media1, answer(null)).getNormalResource(3);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(2, e.getErrorCode());
		}
		try {
			// Without a UI there is no one to ask, so the read fails with code 317 and the
			// localized multiMediaInSilentMode message.
			services(media1, null).getNormalResource(3);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(317, e.getErrorCode());
			assertEquals(LocalizedStringResolver.resolve("com.installshield.wizard.i18n.WizardResources", "AbstractWizardServices.multiMediaInSilentMode"), e.getMessage());
		}
	}

	@Test
	public void theTestFolderLayoutNeedsNoQuestions() throws Exception {
		File disk1 = media("disk1", 0, new String[][]{{"index", INDEX}, {"big.bin", "first-"}});
		// disk2 sits beside disk1 under the same root, and without any UI the read below still
		// finds the second part there.
		media("disk2", 2, new String[][]{{"big.bin", "second"}});
		assertEquals("first-second", read(services(disk1, null).getNormalResource(3)));
		// Without disk2's media.inf, the same read fails with an IOException whose message
		// mentions the test layout.
		new File(root, "disk2/media.inf").delete();
		try {
			services(disk1, null).getNormalResource(3);
			fail();
		}
		catch (IOException e) {
			assertTrue(e.getMessage().indexOf("test layout") > 0);
		}
	}

	@Test
	public void mediaLocationsByContextAndNumber() throws Exception {
		WizardServices services = services(media("m", 0, new String[0][]), null);
		// Locations are keyed by context and media number: another context finds nothing, and
		// setting null removes the entry.
		services.setMediaLocation("disk.root", 2, "/media/cdrom");
		assertEquals("/media/cdrom", services.getMediaLocation("disk.root", 2));
		assertNull(services.getMediaLocation("other", 2));
		services.setMediaLocation("disk.root", 2, null);
		assertNull(services.getMediaLocation("disk.root", 2));
		try {
			// A blank context is refused with code 2, and so is media number 0 when reading.
			services.setMediaLocation(" ", 1, "/x");
			fail();
		}
		catch (ServiceException e) {
			assertEquals(2, e.getErrorCode());
		}
		try {
			services.getMediaLocation("disk.root", 0);
			fail();
		}
		catch (ServiceException e) {
			assertEquals(2, e.getErrorCode());
		}
	}

	@Test
	public void stringsAreResolvedByTheMethodsOfTheDefinition() throws Exception {
		// Resolver methods come from the definition when the services are created. The unloadable
		// class name does not stop creation or $J resolution.
		def.getStringResolverMethods().addElement(new StringResolverMethodDef(JavaPropertiesMethod.class.getName(), 3));
		def.getStringResolverMethods().addElement(new StringResolverMethodDef("no.such.Method", 3));
		WizardServices services = services(media("m", 0, new String[0][]), null);
		System.setProperty("test.media", "2");
		// $J is resolved, while $L stays literal until a localized resolver is added.
		assertEquals("media 2, $L(x, y)", services.resolveString("media $J(test.media), $L(x, y)"));
		LocalizedStringResolver localized = new LocalizedStringResolver();
		services.addStringResolverMethod(localized);
		// The nested $J(test.media) becomes 2 inside the $L arguments, so the message reads media
		// 2.
		assertEquals("Please insert media 2 and enter its location.", services.resolveString("$L(com.installshield.wizard.i18n.WizardResources, AbstractWizardServices.askForMediaMessage, $J(test.media))"));
		try {
			// An unknown $Q reference passes through resolveString, but it fails here with
			// StringResolverException.
			services.resolveStringWithValidation("$Q(a)");
			fail();
		}
		catch (StringResolverException e) {
		}
		// Removing the localized resolver leaves $L unresolved again, and removing every resolver
		// does the same to $J.
		services.removeStringResolverMethod(localized);
		assertEquals("$L(x, y)", services.resolveString("$L(x, y)"));
		services.removeAllStringResolvers();
		assertEquals("$J(test.media)", services.resolveString("$J(test.media)"));
	}

	@Test
	public void valuesAndLogging() throws Exception {
		// a log service that cannot be created is reported once, and the log goes on
		def.putServiceImplementor("logService", "no.such.LogService");
		WizardServices services = services(media("m", 0, new String[0][]), null);
		services.setValue("key", "value");
		assertEquals("value", services.getValue("key"));
		// Setting null clears the value, so the next get returns null.
		services.setValue("key", null);
		assertNull(services.getValue("key"));

		final Vector events = new Vector();
		LogListener listener = new LogListener() {
			public void eventLogged(Object source, String description, Object data) {
				events.addElement(description + ":" + data);
			}
		};
		services.addLogListener(listener);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Captures stderr only around logEvent and restores it in finally, so later output is not
		// lost.
		System.setErr(new PrintStream(log, true));
		try {
			services.logEvent(this, "msg1", "hello");
		}
		finally {
			System.setErr(err);
		}
		assertEquals("[msg1:hello]", events.toString());
		assertTrue(log.toString().indexOf("(msg1) " + getClass().getName() + ": hello") >= 0);
		// The log starts with the warning about the log service even though stderr was captured
		// only during logEvent, so the warning is written at the first logged event.
		assertTrue(log.toString().startsWith("(wrn) " + LocalWizardServices.class.getName() + ": cannot create no.such.LogService"));
	}

	@Test
	public void theRuntimeDatabaseIsOpenedFromTheHome() throws Exception {
		File media = media("m", 0, new String[0][]);
		File dbDir = new File(root, "design");
		ISDatabaseDef design = new ISDatabaseDef(new ConnectionDef(new File(dbDir, "isdb").getPath()));
		// Builds a design database with one event and one variable, and shuts it down before its
		// files are copied into home/wiz.
		design.createDatabaseSchema();
		design.createEvent("uuid-1", "onBegin");
		design.createVariable("Product").setValue("Demo");
		design.shutdown();
		File[] files = dbDir.listFiles();
		for (int i = 0; i < files.length; i++) {
			write(new File(media, "home/" + ID + "/" + files[i].getName()), Files.readAllBytes(files[i].toPath()));
		}
		WizardServices services = services(media, null);
		assertEquals("uuid-1", services.getISDatabase().getEventByName("onBegin").getUUID());
		assertNull(services.getISDatabase().getEventByUUID("uuid-2"));
		assertEquals("Demo", services.getISDatabase().getDatabaseDef().getVariableValue("Product"));
		// Shutting down the services closes this connection, as the next assertion checks.
		java.sql.Connection connection = ConnectionManager.getConnection(services.getISDatabase().getDatabaseDef().getConnectionDef());
		services.shutdown();
		assertTrue(connection.isClosed());

		try {
			// A home without database files fails with code 305.
			services(media("none", 0, new String[0][]), null).getISDatabase();
			fail();
		}
		catch (ServiceException e) {
			assertEquals(305, e.getErrorCode());
		}
	}
}

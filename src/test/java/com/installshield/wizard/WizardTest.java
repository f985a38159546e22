/*
 * Builds wizards in code and writes each one, with a SQL script, into a home directory through
 * WizardBuilderStandIn. It then runs Wizard.main from that home in a child JVM and judges the run
 * by its exit status and what it printed. The nested classes print every callback they receive, so
 * the expected output records the order of startup beans, interface callbacks and event handlers.
 * The builds also check the resources copied into the home and the reports for bad bean ids. In
 * this JVM, a main wizard is loaded together with an external one.
 */
package com.installshield.wizard;

import com.installshield.event.wizard.WizardContext;
import com.installshield.util.UserInputRequest;
import com.installshield.util.UserInputResponse;
import com.installshield.wizard.service.AbstractWizardServicesTest;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.file.PureJavaFileServiceImpl;
import com.installshield.wizardx.panels.TextDisplayPanel;

import isbuilder.WizardBuilderStandIn;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class WizardTest {
	/**
	 * A fresh temporary directory is created before each test, and scripts, homes and response
	 * files all go under it.
	 */
	private File dir;

	/** A user interface that prints what it is handed. */
	public static class RecordingUI implements WizardUI {
		/**
		 * This is the name that setInterfaceName("recorder") matches when the wizard picks its
		 * interface.
		 */
		public String getName() {
			return "recorder";
		}

		public void wizardInitializing(WizardEvent event) {
		}

		public void wizardStarted(WizardEvent event) {
			System.out.println("started in " + Locale.getDefault());
		}

		/**
		 * Prints each bean as it becomes current, with its description resolved. Reaching the bean
		 * "text" sets exit code 42, which the child JVM then exits with.
		 */
		public void currentBeanChanged(WizardEvent event) {
			WizardBean bean = event.getWizard().getCurrentBean();
			System.out.println("bean " + bean.getBeanId() + ": " + bean.resolveString(bean.getDescription()));
			if (bean.getBeanId().equals("text")) {
				event.getWizard().setExitCode(42);
			}
		}

		public void wizardFinished(WizardEvent event) {
			System.out.println("finished");
		}

		/**
		 * Picks the last available locale, so for "fr,de" it returns de. It expects a non-empty
		 * array.
		 */
		public Locale getDefaultLocale(Locale[] available, Locale defaultLocale, Wizard wizard) {
			return available[available.length - 1];
		}

		public WizardUI getNextUI(Wizard wizard) {
			return null;
		}

		public UserInputResponse userInputRequested(UserInputRequest request) {
			return null;
		}

		public void setBusy(String message) {
		}
	}

	public static class Early extends StartupBean {
		/**
		 * The expected output shows the early instance run with a null wizard, printing "early -",
		 * and the other run with the wizard, printing "normal Demo".
		 */
		public void execute(Wizard wizard) {
			System.out.println((getEarlyExecution() ? "early " : "normal ") + (wizard == null ? "-" : wizard.getName()));
		}
	}

	/** Claims -name with its values. */
	public static class NameOption extends CommandLineBean {
		/**
		 * Prints the option's value and the values given to it, for example "option name [a b,
		 * c]".
		 */
		public boolean execute(Wizard wizard, String[] values) {
			System.out.println("option " + getOption().getValue() + " " + Arrays.asList(values));
			return true;
		}
	}

	/** The Java handler of the events of the isdb. */
	public static class Handler {
		/**
		 * Called for both the begin and the end event wired in EVENTS, hence "event of Demo" right
		 * after "started" and again after "finished".
		 */
		public static void onEvent(WizardContext context) {
			System.out.println("event of " + context.getWizard().getName());
		}
	}

	@Before
	public void createDir() throws Exception {
		dir = Files.createTempDirectory("wizard").toFile();
	}

	/**
	 * Sets the id, description and children of the given bean and returns it, so that trees can be
	 * written as nested calls.
	 */
	static WizardBean bean(WizardBean bean, String id, String description, WizardBean[] children) {
		bean.setBeanId(id);
		bean.setDescription(description);
		bean.setChildren(children);
		return bean;
	}

	/**
	 * Common setup: one RecordingUI chosen by its name, a file service implementor, and the given
	 * root as the tree. Callers add startup beans, locales and events afterwards.
	 */
	private Wizard wizard(WizardBean root) {
		Wizard wizard = new Wizard();
		wizard.setName("Demo");
		wizard.setTitle("Demo Setup");
		wizard.setInterfaces(new WizardUI[]{new RecordingUI()});
		wizard.setInterfaceName("recorder");
		ServicesDefinition def = new ServicesDefinition();
		def.putServiceImplementor("fileService", PureJavaFileServiceImpl.class.getName());
		wizard.setServicesDefinition(def);
		WizardTree tree = new WizardTree();
		tree.setRoot(root);
		wizard.setWizardTree(tree);
		return wizard;
	}

	/**
	 * Writes the SQL to NAME.sql and builds the wizard with it into dir/NAME. The test fails
	 * unless the build returns 0. An empty script is allowed, as commandLineOptions shows.
	 */
	private File build(Wizard wizard, String sql, String name) throws Exception {
		File script = new File(dir, name + ".sql");
		Files.write(script.toPath(), sql.getBytes());
		File home = new File(dir, name);
		assertEquals(0, new WizardBuilderStandIn().build(wizard, script.getPath(), home));
		return home;
	}

	/** Runs Wizard.main in a child JVM; returns its exit code and output. */
	static String[] run(String[] args) throws Exception {
		// Four slots come before the wizard arguments: the java launcher of the running JVM, -cp,
		// this JVM's class path, and the Wizard class as the main class.
		String[] command = new String[args.length + 4];
		command[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = Wizard.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Standard error is merged into the output so that error messages can be searched as well.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		// All output is read before waitFor so the child cannot block on a full pipe. readAllBytes
		// returns when the child closes its output at exit.
		String output = new String(in.readAllBytes());
		return new String[]{String.valueOf(process.waitFor()), output};
	}

	/**
	 * Binds class 1 to Handler's onEvent method and adds one action row to sequence 1 with key 1,
	 * matching the method's element key. Both begin-uuid and end-uuid point at that sequence, and
	 * Product becomes a variable for $V.
	 */
	private static final String EVENTS = "INSERT INTO Java_Class(ClassID,Class) VALUES (1,'" + Handler.class.getName() + "');\n"
		+ "INSERT INTO Java_Method(ElementKey,Method,ClassID_,InvocationType) VALUES (1,'onEvent',1,0);\n"
		+ "INSERT INTO Action_Sequence(ActionSequence) VALUES (1);\n"
		+ "INSERT INTO Action(ActionSequence_,ActionId,ActionOrder,ActionType,ActionKey) VALUES (1,1,1,1,1);\n"
		+ "INSERT INTO Event(Event,EventText,ActionSequence_) VALUES ('begin-uuid','onBegin',1);\n"
		+ "INSERT INTO Event(Event,EventText,ActionSequence_) VALUES ('end-uuid','onEnd',1);\n"
		+ "INSERT INTO Variable(Variable,Value) VALUES ('Product','Demo Product');\n";

	@Test
	public void aBuiltWizardRunsFromItsHome() throws Exception {
		// As the expected output shows, $V(Product) resolves from the Variable table to "Demo
		// Product" and $W(welcome.beanId) resolves to the bean's id. $J of an unset system
		// property stays as written, and $L reads the resource text.
		Wizard wizard = wizard(bean(new WizardBean(), "root", "", new WizardBean[]{
			bean(new WizardPanel(), "welcome", "$V(Product) by $W(welcome.beanId) on $J(java.vendor.missing)", new WizardBean[0]),
			bean(new TextDisplayPanel(), "text", "$L(com.installshield.wizardx.i18n.WizardXResources, TextDisplayPanel.description)", new WizardBean[0])}));
		// One early and one normal instance of the same class, so their output lines show which of
		// them ran with a wizard.
		Early early = new Early();
		early.setEarlyExecution(true);
		wizard.setStartupBeans(new StartupBean[]{early, new Early()});
		// The expected "started in de" matches both the default and RecordingUI's choice of the
		// last available locale.
		wizard.setAvailableLocales("fr,de");
		wizard.setDefaultLocale("de");
		wizard.setLocaleSelectOption(Wizard.SYSTEM_LOCALE_THEN_DEFAULT);
		wizard.setOnBeginEventName("begin-uuid");
		wizard.setOnEndEventName("end-uuid");
		File home = build(wizard, EVENTS, "home");

		// the exit code set at the last bean
		String[] result = run(new String[]{"-home", home.getPath()});
		// The output serves as the failure message, so a wrong status shows what the child
		// printed.
		assertEquals(result[1], "42", result[0]);
		// The exact text fixes the order: startup beans, start, the begin event, each bean in tree
		// order, finish, then the end event.
		assertEquals("early -\nnormal Demo\nstarted in de\nevent of Demo\n"
			+ "bean root: \nbean welcome: Demo Product by welcome on $J(java.vendor.missing)\nbean text: Displays text or the contents of a file\n"
			+ "finished\nevent of Demo\n", result[1]);
	}

	@Test
	public void commandLineOptions() throws Exception {
		// The root has no children, so only the command line beans act.
		Wizard wizard = wizard(bean(new WizardBean(), "root", "", new WizardBean[0]));
		NameOption name = new NameOption();
		name.getOption().setValue("name");
		// name and quiet may not be used together, and the clash is reported with code 1001
		// further down.
		name.setIllegalOptions(new String[]{"quiet"});
		NameOption quiet = new NameOption();
		quiet.getOption().setValue("quiet");
		// Although quiet runs early, its line still comes before "started".
		quiet.setEarlyExecution(true);
		wizard.setStartupBeans(new StartupBean[]{name, quiet});
		String home = build(wizard, "", "home").getPath();

		File options = new File(dir, "response.txt");
		// The comment line is skipped, and the quoted "a b" stays one value, giving [a b, c].
		Files.write(options.toPath(), "# a response file\n-name \"a b\" c\n".getBytes());
		String[] result = run(new String[]{"-home", home, "-options", options.getPath()});
		assertEquals(result[1], "0", result[0]);
		// startsWith requires the option line to come before anything else the run prints.
		assertTrue(result[1].startsWith("option name [a b, c]\nstarted"));
		result = run(new String[]{"-home", home, "-quiet"});
		assertTrue(result[1].startsWith("option quiet []\nstarted"));

		// the wizard exits with the exit code it set, 1001 (as a process status, 1001 % 256)
		result = run(new String[]{"-home", home, "-name", "x", "-quiet"});
		assertEquals("233", result[0]);
		assertTrue(result[1].indexOf("Invalid command line option: quiet cannot be used when name is also used (1001) (403)") > 0);
		// Repeating an option is refused even though its bean takes values.
		result = run(new String[]{"-home", home, "-name", "-name"});
		assertTrue(result[1].indexOf("name cannot be used more than once") > 0);
		// A dashed option with no bean gives "not supported", while a bare word gives "not a valid
		// command line option".
		result = run(new String[]{"-home", home, "-other"});
		assertTrue(result[1].indexOf("Invalid command line option: other is not supported") > 0);
		result = run(new String[]{"-home", home, "value"});
		assertTrue(result[1].indexOf("Invalid command line option: value is not a valid command line option") > 0);
		// -options with no file name after it.
		result = run(new String[]{"-home", home, "-options"});
		assertTrue(result[1].indexOf("option file not specified.") > 0);

		// Making name required needs a new build into its own home, since the earlier home holds
		// the optional version. Leaving name out then exits with 1002 % 256 = 234.
		name.setOptional(false);
		home = build(wizard, "", "required").getPath();
		result = run(new String[]{"-home", home});
		assertEquals("234", result[0]);
		assertTrue(result[1].indexOf("Missing required command line option: name (1002) (403)") > 0);

		// a listener that cannot be made ends the run with its error
		wizard.setListenerClassName("no.such.Listener");
		home = build(wizard, "", "listener").getPath();
		result = run(new String[]{"-home", home, "-name", "x"});
		assertEquals("102", result[0]);
		assertTrue(result[1].indexOf("no.such.Listener") >= 0);

		// A home with no built wizard and a run with no arguments at all both end with status 101.
		result = run(new String[]{"-home", new File(dir, "nothing").getPath()});
		assertEquals("101", result[0]);
		result = run(new String[0]);
		assertEquals("101", result[0]);
	}

	@Test
	public void theBuildStoresResourcesAndReportsBeanIds() throws Exception {
		// A help directory, an English and a German readme, and a tool script give the build
		// something to copy.
		File help = new File(dir, "help");
		help.mkdirs();
		Files.write(new File(help, "index.html").toPath(), "<p>help</p>".getBytes());
		File readme = new File(dir, "readme.txt");
		Files.write(readme.toPath(), "read me".getBytes());
		Files.write(new File(dir, "readme_de.txt").toPath(), "lies mich".getBytes());
		Files.write(new File(dir, "tool.sh").toPath(), "echo tool".getBytes());
		TextDisplayPanel text = new TextDisplayPanel();
		text.setTextSource(TextDisplayPanel.LOCAL_FILE);
		text.setFileName("$J(readme.dir)/readme.txt");
		// With localized files on, readme_de.txt next to readme.txt is also taken, and de is among
		// the available locales.
		text.setIncludeLocalizedFiles(true);
		Wizard wizard = wizard(bean(new WizardBean(), "root", "", new WizardBean[]{bean(text, "text", "", new WizardBean[0])}));
		wizard.setHelpSource(help.getPath());
		wizard.setAvailableLocales("de");
		// Set before the build, since the build resolves $J(readme.dir) in the file name when it
		// copies the file.
		System.setProperty("readme.dir", dir.getPath());
		// The Setup_File row names tool.sh by its absolute path, and it is stored under its own
		// name.
		File home = build(wizard, "INSERT INTO Setup_File(SetupFileId,File,IncludeLocalized) VALUES ('tool','" + dir + "/tool.sh',false);", "home");
		File resources = new File(home, "wizard");
		// Copied file resources are named by bean id plus file name: text_readme.txt and
		// text_readme_de.txt.
		assertEquals("read me", new String(Files.readAllBytes(new File(resources, "text_readme.txt").toPath())));
		assertEquals("lies mich", new String(Files.readAllBytes(new File(resources, "text_readme_de.txt").toPath())));
		assertTrue(new File(resources, "tool.sh").isFile());
		assertTrue(new File(resources, wizard.getHelpResource()).isFile());
		// the stand-in's start deletes the temporary help.jar it made
		File tmp = new File(dir, "tmp");
		tmp.mkdirs();
		Wizard project = wizard(bean(new WizardBean(), "root", "", new WizardBean[0]));
		project.setHelpSource(help.getPath());
		XMLEncoder encoder = new XMLEncoder(new FileOutputStream(new File(dir, "project.xml")));
		encoder.writeObject(project);
		encoder.close();
		// Runs the builder's main on the XML-encoded project in a child JVM whose temporary
		// directory is the empty tmp, so that any leftovers can be counted.
		Process build = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.io.tmpdir=" + tmp, "-cp", System.getProperty("java.class.path"),
			WizardBuilderStandIn.class.getName(), new File(dir, "project.xml").getPath(), new File(dir, "built").getPath()).inheritIO().start();
		assertEquals(0, build.waitFor());
		assertEquals(0, tmp.list().length);

		// run-time: help unpacked for an external wizard, file resources extracted
		AbstractWizardServicesTest.installHandlers();
		// Loads the home built above as the main wizard. The path is dir/other with "other"
		// replaced by "home", and dir/other is created first.
		Files.createDirectories(new File(dir, "other").toPath());
		Wizard main = Wizard.loadWizard(new File(dir, "other").getPath().replace("other", "home"), new String[0]);
		// The external wizard is looked up as "home". Its help is expected unpacked as files, and
		// its services are the same object the main services return for "home".
		Wizard external = main.getExternalWizard("home");
		assertEquals("<p>help</p>", new String(Files.readAllBytes(new File(external.getHelpResourceLocation(), "index.html").toPath())));
		assertSame(external.getServices(), main.getServices().getWizardServices("home"));
		// Asking for tool.sh at run time gives a file path that holds the copied content.
		String tool = main.getRuntimeFileResourceLocation("tool.sh", false, main.getServices());
		assertEquals("echo tool", new String(Files.readAllBytes(new File(tool).toPath())));
		// the external wizard runs as itself, and its end leaves the main one going
		external.run();
		assertEquals(42, external.getExitCode());
		assertFalse(main.isServicesShutdown());
		// The main services are still running after the external run, so they are shut down here.
		main.getServices().shutdown();

		// One child repeats its parent's id "root" and another has an empty id, and both are
		// reported.
		Wizard bad = wizard(bean(new WizardBean(), "root", "", new WizardBean[]{bean(new WizardPanel(), "root", "", new WizardBean[0]), bean(new WizardPanel(), "", "", new WizardBean[0])}));
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured so the reports can be checked, and it is restored in finally
		// even if the assertion fails.
		System.setErr(new PrintStream(log, true));
		try {
			// A null script is accepted, and this failed build returns 2.
			assertEquals(2, new WizardBuilderStandIn().build(bad, null, new File(dir, "bad")));
		}
		finally {
			System.setErr(err);
		}
		assertTrue(log.toString().indexOf("have the same value: root") > 0);
		assertTrue(log.toString().indexOf("The beanId property of com.installshield.wizard.WizardPanel cannot be null or empty") > 0);
	}
}

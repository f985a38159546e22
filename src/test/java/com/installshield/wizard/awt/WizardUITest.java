/*
 * Runs the Swing and AWT wizard interfaces under a display and drives them as a user would through
 * UIDriver. The end-to-end tests build a demo wizard into a fresh home and run it in a child JVM
 * with a list of steps, then check its exit status and step log. Other tests drive an interface
 * inside this JVM: they show a panel on its own thread, press and pick, and check that the panel's
 * thread ends only when Next lets the wizard leave. Media prompts and messages are answered by a
 * user thread while the test thread calls the services.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardTree;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.AbstractWizardServicesTest;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;
import com.installshield.wizard.swing.SwingWizardUI;
import com.installshield.wizardx.panels.ApprovalPanel;
import com.installshield.wizardx.panels.ApprovalPanelAWTImpl;
import com.installshield.wizardx.panels.TextDisplayPanel;

import isbuilder.WizardBuilderStandIn;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Swing and AWT interfaces, driven from code under a display (xvfb-run).
 */
public class WizardUITest {
	/**
	 * Labels of the approval panel's two choices, used both to pick a control and to find it.
	 */
	private static final String ACCEPT = "I accept the terms of the agreement";
	private static final String REFUSE = "I do not accept the terms of the agreement";
	/**
	 * Shared by all tests and set once in setUp.
	 */
	private static File dir;
	/**
	 * Counts builds so that each one gets its own home, such as swing1 and then awt2.
	 */
	private static int homes = 0;

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("ui").toFile();
		AbstractWizardServicesTest.installHandlers();
	}

	/**
	 * Builds the demo wizard for the interface: a text panel with the default
	 * text and a busy message, a plain-text panel showing a localized file, a
	 * panel with no impl, a non-panel bean and a licence to approve.
	 */
	static File home(String ui, int localeOption) throws Exception {
		// Rewritten on every call. The French copy is what the walks expect once français is
		// picked.
		Files.write(new File(dir, "notes.txt").toPath(), "Read <these> notes".getBytes());
		Files.write(new File(dir, "notes_fr.txt").toPath(), "Lisez <ces> notes".getBytes());
		TextDisplayPanel welcome = new TextDisplayPanel();
		welcome.setBeanId("welcome");
		welcome.setBusyMessage("Preparing the welcome");
		TextDisplayPanel notes = new TextDisplayPanel();
		notes.setBeanId("notes");
		notes.setTextSource(TextDisplayPanel.LOCAL_FILE);
		notes.setFileName(new File(dir, "notes.txt").getPath());
		notes.setIncludeLocalizedFiles(true);
		// Plain text, so the angle brackets show as written, as "Lisez <ces> notes" in the steps.
		notes.setContentType(TextDisplayPanel.TEXT_CONTENT_TYPE);
		notes.setShowBorder(true);
		WizardPanel bare = new WizardPanel();
		bare.setBeanId("bare");
		WizardBean step = new WizardBean();
		step.setBeanId("step");
		ApprovalPanel license = new ApprovalPanel();
		license.setBeanId("license");
		license.setText("<html><b>License</b> terms</html>");
		WizardBean root = new WizardBean();
		root.setBeanId("root");
		// The walk needs no step for bare or step: one Next press after the notes leads to the
		// licence.
		root.setChildren(new WizardBean[]{welcome, notes, bare, step, license});
		WizardTree tree = new WizardTree();
		tree.setRoot(root);
		Wizard wizard = new Wizard();
		wizard.setName("Demo");
		wizard.setTitle("Demo Setup");
		wizard.setInterfaces(new WizardUI[]{new SwingWizardUI(), new AWTWizardUI()});
		wizard.setInterfaceName(ui);
		wizard.setAvailableLocales("en,fr");
		wizard.setDefaultLocale("en");
		wizard.setLocaleSelectOption(localeOption);
		wizard.setServicesDefinition(new ServicesDefinition());
		wizard.setWizardTree(tree);
		File home = new File(dir, ui + (++homes));
		// A null script builds without any database rows.
		assertEquals(0, new WizardBuilderStandIn().build(wizard, null, home));
		return home;
	}

	/**
	 * Runs the wizard through UIDriver in a child JVM.
	 * @return its exit code and output
	 */
	static String[] run(File home, String steps, String locale) throws Exception {
		// Output goes to a file, so nothing has to be read while the child runs.
		File log = new File(dir, "run.log");
		// user.language sets the system locale that the locale options see, and steps reaches
		// UIDriver as a system property.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.language=" + locale, "-Dsteps=" + steps,
			"-cp", System.getProperty("java.class.path"), UIDriver.class.getName(), "-home", home.getPath()).redirectErrorStream(true).redirectOutput(log).start();
		boolean ended = process.waitFor(60, TimeUnit.SECONDS);
		// Kills a hung child, and waiting afterwards keeps exitValue from throwing. After a normal
		// end it changes nothing.
		process.destroyForcibly().waitFor();
		String output = new String(Files.readAllBytes(log.toPath()));
		// A child still running after 60 seconds fails the test, with its log as the message.
		assertTrue(output, ended);
		return new String[]{String.valueOf(process.exitValue()), output};
	}

	/**
	 * Pressing Next on the licence before accepting leaves it on screen, which the second look at
	 * License terms checks. Only after accept is picked does Next end the run.
	 */
	private static final String WALK = "see:Enter the text to display.|see:Preparing the welcome|press:Next >|see:Lisez <ces> notes"
		+ "|press:Next >|see:License terms|press:Next >|see:License terms|pick:" + ACCEPT + "|press:Next >";

	@Test
	public void swingShowsThePanelsInTurn() throws Exception {
		// With PROMPT_FOR_LOCALE the language dialog comes first, and picking français makes the
		// notes panel show the French file.
		String[] result = run(home("swing", Wizard.PROMPT_FOR_LOCALE), "pick:fran\u00e7ais|press:OK|" + WALK, "en");
		assertEquals(result[1], "0", result[0]);
		// The last two steps must be followed directly by the exit hook's report of no showing
		// windows.
		assertTrue(result[1], result[1].indexOf("step pick:" + ACCEPT + "\nstep press:Next >\nwindows at exit: 0") > 0);
	}

	@Test
	public void awtShowsThePanelsInTurnAfterTheLocalePrompt() throws Exception {
		// The system language de is not among en and fr, and the steps wait for the language
		// prompt before picking.
		String[] result = run(home("awt", Wizard.SYSTEM_LOCALE_THEN_PROMPT), "see:Select the language of the wizard:|pick:fran\u00e7ais|press:OK|" + WALK, "de");
		assertEquals(result[1], "0", result[0]);
		assertTrue(result[1], result[1].indexOf("step pick:" + ACCEPT + "\nstep press:Next >\nwindows at exit: 0") > 0);
	}

	@Test
	public void cancelEndsTheWizard() throws Exception {
		// Cancel on the first panel still exits with status 0 and leaves no window showing.
		String[] result = run(home("swing", Wizard.DEFAULT_LOCALE), "see:Enter the text to display.|press:Cancel", "en");
		assertEquals(result[1], "0", result[0]);
		assertTrue(result[1], result[1].indexOf("step press:Cancel\nwindows at exit: 0") > 0);
	}

	@Test
	public void swingShowsTheDatabaseDialogOfAPanelBean() throws Exception {
		// the README's example: its "welcome" panel bean names a Dialog of the isdb
		File home = new File(dir, "example");
		// These paths are relative, so the test expects the project root as its working directory.
		XMLDecoder decoder = new XMLDecoder(new FileInputStream("examples/wizard.xml"));
		assertEquals(0, new WizardBuilderStandIn().build((Wizard)decoder.readObject(), "examples/wizard.sql", home));
		// The steps expect the welcome panel, then the database dialog with its setup type, then
		// the licence, then a summary of the choices made.
		String[] result = run(home, "see:Welcome to the setup of Widget 5.0|press:Next >|see:Widget Setup|see:Welcome to Widget setup.|see:Setup type:|press:Next >"
			+ "|see:WIDGET LICENSE AGREEMENT|pick:" + ACCEPT + "|press:Next >|see:Widget setup type: Typical. Licence choice: 1.|press:Next >", "en");
		assertEquals(result[1], "0", result[0]);
		assertTrue(result[1], result[1].indexOf("windows at exit: 0") > 0);
	}

	/** Shows the panel through the interface on a thread of its own, as the wizard does. */
	private static Thread show(final WizardUI ui, final Wizard wizard, WizardBean panel) throws Exception {
		// Closes whatever an earlier show left open before the next panel is shown.
		ui.wizardFinished(new WizardEvent(wizard));
		wizard.setCurrentBean(panel);
		// currentBeanChanged runs off the test thread because it returns only once the panel is
		// left, so the thread's life tells next() whether the wizard has moved on.
		Thread thread = new Thread() {
			public void run() {
				ui.currentBeanChanged(new WizardEvent(wizard));
			}
		};
		thread.start();
		// Returns once the licence text is on screen, so that the presses can find the panel.
		UIDriver.see("License terms");
		return thread;
	}

	/** Presses Next and checks whether the wizard left the panel. */
	private static void next(Thread shown, boolean leaves) throws Exception {
		UIDriver.press("Next >");
		// Waits long when leaving is expected and only briefly when it is not. A live thread means
		// the panel is still shown.
		shown.join(leaves ? 10000 : 300);
		assertEquals(!leaves, shown.isAlive());
	}

	@Test
	public void approvalPanelsLetNextPassOnlyWhenApproved() throws Exception {
		Wizard wizard = Wizard.loadWizard(home("swing", Wizard.DEFAULT_LOCALE).getPath(), new String[0]);
		Wizard.initializeWizardPropertyValues(wizard);
		ApprovalPanel panel = (ApprovalPanel)wizard.getWizardTree().getBean("license");
		// The loaded wizard's own interface, Swing here, followed by AWT.
		WizardUI[] uis = {wizard.getUI(), new AWTWizardUI()};
		// Indexed by ui type: 1 gives LEFT, 2 gives RIGHT and 3 gives CENTER, and index 0 is
		// unused.
		int[] alignments = {0, FlowLayout.LEFT, FlowLayout.RIGHT, FlowLayout.CENTER};
		for (int u = 0; u < uis.length; u++) {
			// Each type also sets the alignment to the same number, which is checked against the
			// layout below.
			for (int type = 1; type <= 3; type++) {
				panel.setUiType(type);
				panel.setUiAlignment(type);
				// Selection 0 is neither choice. Picking refuse sets it to 2, and picking accept
				// sets it to 1.
				panel.setSelection(0);
				Thread shown = show(uis[u], wizard, panel);
				// Type 2 has no refuse control, as the check after the rebuild confirms, so it
				// starts unaccepted and only accept is picked.
				if (type != 2) {
					UIDriver.pick(REFUSE);
					assertEquals(2, panel.getSelection());
				}
				// Next is held back while the panel is refused or unselected.
				next(shown, false);
				UIDriver.pick(ACCEPT);
				assertEquals(1, panel.getSelection());
				Component accept = UIDriver.find(new Class[]{Checkbox.class, AbstractButton.class, Choice.class, JComboBox.class}, ACCEPT);
				// For type 3 the flow layout sits one container higher than the accept control.
				Container flow = type == 3 ? accept.getParent().getParent() : accept.getParent();
				assertEquals(alignments[type], ((FlowLayout)flow.getLayout()).getAlignment());
				next(shown, true);
			}
			// a property change on screen rebuilds the choice
			panel.setUiType(3);
			panel.setSelection(0);
			Thread shown = show(uis[u], wizard, panel);
			// Changed while the panel is shown: type 2 with selection 1 should show one checked
			// accept box and no refuse control.
			panel.setUiType(2);
			panel.setText("Changed terms");
			panel.setSelection(1);
			UIDriver.see("Changed terms");
			assertNull(UIDriver.find(new Class[]{Checkbox.class, AbstractButton.class}, REFUSE));
			Component check = UIDriver.find(new Class[]{Checkbox.class, AbstractButton.class}, ACCEPT);
			// On Swing this is a selected JCheckBox, and on AWT a checked Checkbox that belongs to
			// no group.
			assertTrue(check instanceof JCheckBox ? ((JCheckBox)check).isSelected() : ((Checkbox)check).getCheckboxGroup() == null && ((Checkbox)check).getState());
			next(shown, true);
			// Restores the text for the next interface, and wizardFinished must then leave no
			// window showing.
			panel.setText("<html><b>License</b> terms</html>");
			uis[u].wizardFinished(new WizardEvent(wizard));
			assertEquals(0, UIDriver.windows().size());
		}
	}

	/** Takes the steps as the user, on a thread of its own; a failed step closes the windows. */
	private static Thread user(final String steps, final Vector failures) {
		// The steps run beside the caller, which is busy in the services. On a failed step every
		// showing window is disposed and the thread stops.
		Thread thread = new Thread() {
			public void run() {
				String[] step = steps.split("\\|");
				for (int i = 0; i < step.length; i++) {
					try {
						UIDriver.step(step[i]);
					}
					catch (Exception e) {
						// Failures are shared with the caller, which checks them after the joins.
						failures.addElement(step[i] + ": " + e);
						Vector windows = UIDriver.windows();
						for (int w = 0; w < windows.size(); w++) {
							((Window)windows.elementAt(w)).dispose();
						}
						return;
					}
				}
			}
		};
		thread.start();
		return thread;
	}

	@Test
	public void mediaRequestsAndMessagesGoThroughTheInterface() throws Exception {
		File m1 = new File(dir, "m1/home/wiz"), m2 = new File(dir, "m2");
		new File(m2, "home/wiz").mkdirs();
		m1.mkdirs();
		// Media 1 holds the index and the first part. Media 2 is marked by media.inf and holds the
		// rest under the same relative path.
		Files.write(new File(m1, "index").toPath(), "0\tbig.bin\t\t\t1\t2\t0\n".getBytes());
		Files.write(new File(m1, "big.bin").toPath(), "first-".getBytes());
		Files.write(new File(m2, "media.inf").toPath(), "mediaId=2\n".getBytes());
		Files.write(new File(m2, "home/wiz/big.bin").toPath(), "second".getBytes());
		WizardUI[] uis = {new SwingWizardUI(), new AWTWizardUI()};
		Vector failures = new Vector();
		for (int u = 0; u < uis.length; u++) {
			Wizard wizard = new Wizard();
			// The services prompt through the interface set on this wizard.
			wizard.setUI(uis[u]);
			WizardServices services = WizardServicesFactory.createLocalWizardServices("wiz", m1.getParent(), "ext", new ServicesDefinition(), wizard, null);
			Thread user = user("see:Please insert media 2 and enter its location.|type:" + m2.getPath() + "|press:OK", failures);
			// Reading resource 0 asks for media 2, the user thread types its location, and the
			// resource reads as both parts joined.
			assertEquals("first-second", AbstractWizardServicesTest.read(services.getNormalResource(0)));
			user.join();
			// A fresh services object for the cancel case, and the steps expect the media 2 prompt
			// again.
			services = WizardServicesFactory.createLocalWizardServices("wiz", m1.getParent(), "ext", new ServicesDefinition(), wizard, null);
			user = user("see:Please insert media 2|press:Cancel", failures);
			try {
				services.getNormalResource(0);
				fail();
			}
			catch (ServiceException e) {
				// Cancelling the media prompt makes the read fail with error code 2.
				assertEquals(2, e.getErrorCode());
			}
			user.join();
			user = user("see:Setup is done.|press:OK", failures);
			// Type 1 shows the message with an OK button, which the user thread presses.
			services.displayUserMessage("Setup is done.", "Demo Setup", 1);
			user.join();
			assertEquals(failures.toString(), 0, failures.size());
			// Every prompt and message must be closed by the end of each interface's round.
			assertEquals(0, UIDriver.windows().size());
		}
	}

	/** A panel of the wizard's author, with no impl of its own. */
	public static class LicensePanel extends ApprovalPanel {
	}

	@Test
	public void implsAreLookedUpAlongTheSuperclasses() {
		// LicensePanel has no impl class of its own, so the lookup moves up to ApprovalPanel and
		// finds its AWT impl.
		assertEquals(ApprovalPanelAWTImpl.class, new AWTWizardUI().createImpl(new LicensePanel()).getClass());
	}
}

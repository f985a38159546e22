/*
 * Builds the database, runtime class mapping and wizard services that the Swing control tests
 * share, then shows the mapped panel inside its frame on the Swing event thread. Tests add rows
 * with control, property and sql before calling show, because building the frame and panel reads
 * them at that point. Controls are then found by name, first on the panel and then on the frame.
 * close disposes the window, shuts the database down and deletes the temporary tree.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISFrameInteriorPanelDef;
import com.installshield.database.designtime.ISHtmlControlDef;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.database.designtime.ISPanelDef;
import com.installshield.database.designtime.ISStandardProgressDef;
import com.installshield.util.db.ConnectionDef;
import com.installshield.util.db.ConnectionManager;
import com.installshield.wizard.DatabaseVariableMethod;
import com.installshield.wizard.JavaPropertiesMethod;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServicesDefinition;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardServicesFactory;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A design database with one frame (made by createFrame: its interior is
 * control 1) and one panel "Welcome" (DialogId 100) mapped to it, the
 * RuntimeControlMap rows of the Swing controls, and the way the Swing UI
 * shows the panel: a SwingFrame and a SwingPanel in a window.
 */
class DialogFixture {
	/**
	 * The fields are package-private so that tests can reach the database, the wizard and the
	 * built frame, panel and window directly.
	 */
	File dir;
	ConnectionDef connDef;
	ISDatabaseDef db;
	WizardServices services;
	/**
	 * A single Wizard instance is passed to frame and panel, so tests can compare what an event
	 * handler received against it.
	 */
	Wizard wizard = new Wizard();
	SwingFrame frame;
	SwingPanel panel;
	JFrame window;

	DialogFixture() throws Exception {
		dir = Files.createTempDirectory("controls").toFile();
		connDef = new ConnectionDef(new File(dir, "isdb").getPath());
		db = new ISDatabaseDef(connDef);
		db.createDatabaseSchema();
		db.createFrame();
		sql("INSERT INTO Dialog(DialogId,Name,Class) VALUES (100,'Welcome','Panel')");
		sql("INSERT INTO PanelFrameMapping(PanelId_,FrameId_) VALUES (100,1)");
		// Each def class is paired with the Swing class that renders it under the UI name "Swing".
		// Per SwingPanelTest, a control type with no such pair is passed over.
		map(ISFrameInteriorPanelDef.class, SwingFrameInteriorPanel.class);
		map(ISFlowLabelDef.class, SwingFlowLabel.class);
		map(ISListBoxDef.class, SwingListBox.class);
		map(ISHtmlControlDef.class, SwingHtmlControl.class);
		map(ISStandardProgressDef.class, SwingStandardProgress.class);
		File home = new File(dir, "home");
		home.mkdirs();
		// The services live under their own home directory inside the temporary tree and start
		// with an empty services definition.
		services = WizardServicesFactory.createLocalWizardServices("wiz", home.getPath(), new ServicesDefinition(), null, null);
		// With this resolver, tests can put $J(name) into text and have it replaced by the system
		// property set beforehand.
		services.addStringResolverMethod(new JavaPropertiesMethod());
		services.addStringResolverMethod(new DatabaseVariableMethod(db));
	}

	void map(Class def, Class control) {
		db.setRTControlClass(def.getName(), control.getName(), "Swing");
	}

	void sql(String statement) throws SQLException {
		Statement s = ConnectionManager.getConnection(connDef).createStatement();
		try {
			s.executeUpdate(statement);
		}
		finally {
			s.close();
		}
	}

	/** Adds a control to a dialog (100 is the panel, 1 the frame). */
	void control(int id, int dialog, Class type, int tabOrder, int x, int y, int width, int height, String text) throws SQLException {
		// Each control is named "c" plus its id, which is the name that component and control look
		// up later. A null text is written as SQL NULL.
		sql("INSERT INTO Control(ControlId,DialogId_,Name,Type,TabOrder,X,Y,Width,Height,Text) VALUES (" + id + "," + dialog + ",'c" + id + "','" + type.getName() + "'," + tabOrder + "," + x + "," + y + "," + width + "," + height + "," + (text == null ? "NULL" : "'" + text + "'") + ")");
	}

	void property(int id, String key, String value) throws SQLException {
		sql("INSERT INTO ControlProperties(ControlId_,Key,Value) VALUES (" + id + ",'" + key + "','" + value + "')");
	}

	/**
	 * Shows the panel as the Swing UI does, on the event thread, in a window
	 * (so it needs a display).
	 */
	void show() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ISPanelDef panelDef = db.getPanel("Welcome");
				// The frame is built before the panel because the panel takes the frame and places
				// its controls on the frame's interior.
				frame = new SwingFrame(wizard, services, db, panelDef.getFrame());
				frame.createFrame();
				panel = new SwingPanel(wizard, services, db, panelDef, frame);
				panel.createPanel();
				window = new JFrame("Welcome");
				// Only the frame's native component goes into the window, and pack sizes the
				// window to that component's preferred size.
				window.getContentPane().add((JComponent)frame.getNativeComponent(), BorderLayout.CENTER);
				window.pack();
				window.setVisible(true);
			}
		});
		// Flushing afterwards lets anything the build queued on the event thread run before the
		// test inspects it.
		flush();
	}

	/** Waits until the event thread has run what was queued. */
	static void flush() throws Exception {
		// The empty task runs only after everything queued before it, so returning means the queue
		// has drained up to that point.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	Object component(String controlName) {
		return control(controlName).getNativeComponent();
	}

	DefaultSwingControl control(String controlName) {
		// The panel is searched first, so when both hold a control with the same name, the panel's
		// is returned.
		return (DefaultSwingControl)(panel.getControl(controlName) != null ? panel.getControl(controlName) : frame.getControl(controlName));
	}

	void close() throws Exception {
		// The window is null when show was never called, and then only the database and files are
		// cleaned up.
		if (window != null) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					window.dispose();
				}
			});
		}
		db.shutdown();
		delete(dir);
	}

	/**
	 * Children are deleted first because a directory with entries cannot be deleted. listFiles
	 * gives null for a plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		f.delete();
	}
}

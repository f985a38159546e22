/*
 * Tests the design-time database API. Each test gets a fresh schema in its own temporary
 * directory. Most checks go through ISDatabaseDef itself, while raw APISQLProcessor statements
 * seed linked rows or read tables directly to prove what a delete or update removed. Teardown
 * shuts the database down and deletes its files.
 */
package com.installshield.database.designtime;

import com.installshield.database.DuplicateKeyException;
import com.installshield.database.ISDatabaseError;
import com.installshield.database.IllegalKeyNameException;
import com.installshield.util.db.ConnectionDef;

import java.io.File;
import java.nio.file.Files;
import java.util.ListResourceBundle;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ISDatabaseDefTest {
	private File dir;
	private ConnectionDef connDef;
	private ISDatabaseDef db;

	@Before
	public void createDatabase() throws Exception {
		dir = Files.createTempDirectory("isdb").toFile();
		connDef = new ConnectionDef(new File(dir, "isdb").getPath());
		db = new ISDatabaseDef(connDef);
		db.createDatabaseSchema();
	}

	@After
	public void removeDatabase() {
		try {
			// dataSurvivesShutdown shuts the first instance down itself, so a second shutdown here
			// may fail and is ignored.
			db.shutdown();
		}
		catch (ISDatabaseError e) {
			// shut down by the test
		}
		// Only the direct children of the temporary directory are deleted before the directory
		// itself.
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}

	@Test
	public void eventsAreCreatedFoundAndDeleted() {
		// Without arguments the UUID is generated, and the first event in an empty database gets
		// "Event1". The named event keeps the UUID and name it was given.
		ISEventDef generated = db.createEvent();
		ISEventDef named = db.createEvent("1234-uuid", "onBegin");
		assertEquals("Event1", generated.getUUID());
		assertEquals("1234-uuid", db.getEventByUUID("1234-uuid").getUUID());
		assertEquals("1234-uuid", db.getEventByName("onBegin").getUUID());
		assertNull(db.getEventByName("onEnd"));
		assertEquals(2, db.getAllEvents().length);
		// the event's action sequence and its actions go with it
		APISQLProcessor api = new APISQLProcessor(connDef);
		// Action sequence 5 and one action in it are linked to the named event by hand, so that
		// the deleteEvent call below can be checked for removing them too.
		api.executeUpdate("INSERT INTO Action_Sequence(ActionSequence) VALUES (5)", new Object[0], 0, this);
		api.executeUpdate("INSERT INTO Action(ActionSequence_,ActionId,ActionOrder,ActionType,ActionKey) VALUES (5,1,1,1,1)", new Object[0], 0, this);
		api.executeUpdate("UPDATE Event SET ActionSequence_=5 WHERE Event='1234-uuid'", new Object[0], 0, this);
		db.deleteEvent(named);
		assertNull(db.getEventByUUID("1234-uuid"));
		assertEquals(1, db.getAllEvents().length);
		// Both tables are empty afterwards, proving that the delete cascaded through the event's
		// sequence to its actions.
		assertEquals(0, api.selectInteger("SELECT ActionSequence FROM Action_Sequence", new Object[0], 0, this).length);
		assertEquals(0, api.selectInteger("SELECT ActionId FROM Action", new Object[0], 0, this).length);

		// a control event goes with its handler method, and without one when its class is not there
		ISControlDef control = db.createFrame().getControls()[0];
		api.executeUpdate("INSERT INTO Java_Class(ClassID,Class) VALUES (1,'Handler')", new Object[0], 0, this);
		api.executeUpdate("INSERT INTO Java_Method(ElementKey,Method,ClassID_,InvocationType) VALUES (1,'onSelect',1,0)", new Object[0], 0, this);
		api.executeUpdate("INSERT INTO Action_Sequence(ActionSequence) VALUES (6)", new Object[0], 0, this);
		api.executeUpdate("INSERT INTO Action_Sequence(ActionSequence) VALUES (7)", new Object[0], 0, this);
		api.executeUpdate("INSERT INTO ControlEvent(ControlId_,EventType,ActionSequence_) VALUES (?,'selectionChanged',6)", new Object[]{control.id}, 0, this);
		api.executeUpdate("INSERT INTO ControlEvent(ControlId_,EventType,ActionSequence_) VALUES (?,'keyTyped',7)", new Object[]{control.id}, 0, this);
		// Given the class and method that exist, the matching Java_Method row is removed along
		// with the event. With an unknown class name (next line) the event row is still removed.
		db.deleteControlEvent(db.getControlEvent(control, "selectionChanged"), "Handler", "onSelect");
		db.deleteControlEvent(db.getControlEvent(control, "keyTyped"), "NoSuchHandler", "onKey");
		assertEquals(0, api.selectInteger("SELECT ElementKey FROM Java_Method", new Object[0], 0, this).length);
		assertEquals(0, api.selectInteger("SELECT ActionSequence_ FROM ControlEvent", new Object[0], 0, this).length);
	}

	@Test
	public void framesAndPanels() {
		// A new frame comes with two controls, the first being its interior panel.
		ISFrameDef frame = db.createFrame();
		assertEquals("Frame1", frame.getName());
		assertEquals(2, frame.getControls().length);
		assertTrue(frame.getControls()[0] instanceof ISFrameInteriorPanelDef);
		assertEquals(1, db.getFrames().length);
		assertEquals(frame.id, db.getFrame("Frame1").id);
		// A null parameter array is accepted when the statement has no placeholders.
		new APISQLProcessor(connDef).executeUpdate("INSERT INTO Dialog(DialogId,Name,Class) VALUES (10,'Welcome','Panel')", null, 0, this);
		new APISQLProcessor(connDef).executeUpdate("INSERT INTO PanelFrameMapping(PanelId_,FrameId_) VALUES (10,?)", new Object[]{frame.id}, 0, this);
		ISPanelDef panel = db.getPanel("Welcome");
		assertEquals("Welcome", panel.getName());
		assertEquals(frame.id, panel.getFrame().id);
		// names that are not there, or not a panel's, give null
		assertNull(db.getFrame("NoSuchFrame"));
		// "Frame1" exists but is a frame, not a panel, so the panel lookup gives null.
		assertNull(db.getPanel("Frame1"));
		// the panel's event class mappings go with it
		new APISQLProcessor(connDef).executeUpdate("INSERT INTO DialogSwingEventClassMapping(DialogId_,ClassName) VALUES (10,'Handler')", null, 0, this);
		// Deleting the frame also takes away the panel mapped to it, so "Welcome" can no longer be
		// found afterwards.
		db.deleteFrame(frame);
		assertEquals(0, db.getFrames().length);
		assertNull(db.getPanel("Welcome"));
	}

	@Test
	public void controlDefsKeepTheirPropertiesAndCloneIntoAnotherContainer() {
		ISFrameDef frame = db.createFrame();
		ISComboBoxDef combo = (ISComboBoxDef)frame.createControl(ISComboBoxDef.class.getName());
		combo.setValues(new String[]{"a", "b"});
		combo.setSelectedValue("b");
		// The selected-value variable is named from the control id, for example id 3 gives
		// "SelectedVariable_ComboBox3".
		assertEquals("SelectedVariable_ComboBox" + combo.id, combo.getSelectedVariable().getName());
		ISBrowseControlDef browse = (ISBrowseControlDef)frame.createControl(ISBrowseControlDef.class.getName());
		assertEquals("Select Directory", browse.getCaption());
		assertEquals(ISBrowseControlDef.DIRECTORY_TYPE, browse.getSelectionType());
		browse.setShowHidden(true);
		browse.setFile("/opt/app");
		// setFile stores the path in a variable named "Variable_Destination" plus the control id,
		// so it can be read back through getVariableValue.
		assertEquals("/opt/app", db.getVariableValue("Variable_Destination" + browse.id));

		ISFrameDef other = db.createFrame();
		// Cloning into another frame copies the values, the selection, the hidden-files flag and
		// the file. The other frame then has its own 2 controls plus the 2 clones, which makes 4.
		ISComboBoxDef comboCopy = (ISComboBoxDef)combo.clone(other);
		assertEquals(2, comboCopy.getValues().length);
		assertEquals("b", comboCopy.getSelectedValue());
		ISBrowseControlDef browseCopy = (ISBrowseControlDef)browse.clone(other);
		assertTrue(browseCopy.getShowHidden());
		assertEquals("/opt/app", browseCopy.getFile());
		assertEquals(4, other.getControls().length);
	}

	@Test
	public void variablesStringsAndPathVariables() throws Exception {
		db.createVariable("InstallDir");
		db.setVariableValue("InstallDir", "/opt");
		assertEquals("/opt", db.getVariable("InstallDir").getValue());
		// Setting a variable that was never created creates it, which is why two variables exist
		// at this point.
		db.setVariableValue("Created", "yes");
		assertEquals(2, db.getVariables().length);
		db.deleteVariable("InstallDir");
		assertNull(db.getVariable("InstallDir"));

		db.createString("title", "Title", "Main", Locale.ENGLISH);
		ISStringDef generated = db.createString("Other", "Main", Locale.ENGLISH);
		assertEquals("MyString1", generated.getName());
		// "title" already exists in Main and gains a German value, while "next" is new. Main then
		// holds title, MyString1 and next, which makes 3.
		db.importResourceBundle(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][]{{"title", "Titel"}, {"next", "Weiter"}};
			}
		}, "Main", Locale.GERMAN);
		db.importResourceBundle(new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][]{{"intro", "Intro"}};
			}
		}, "Help", Locale.ENGLISH);
		assertArrayEquals(new String[]{"Help", "Main"}, db.getStringCategories());
		assertEquals(3, db.getStringsInCategory("Main").length);
		assertNotNull(db.getString("title", "Main"));
		db.deleteString(generated);
		assertNull(db.getString("MyString1", "Main"));
		// MyString1 is already gone, which leaves 2 strings. Dropping the German locale removes
		// "next", which had only a German value, while "title" keeps its English one, leaving 1.
		db.deleteStringsInLocale(Locale.GERMAN);
		assertEquals(1, db.getStringsInCategory("Main").length);

		ISPathVariableDef path = db.createPathVariable("APP_HOME", "/opt/app");
		// After the rename, the variable is found under its new name with its value unchanged.
		path.setName("APP_DIR");
		assertEquals("/opt/app", db.getPathVariable("APP_DIR").getValue());
		db.deletePathVariable(path);
		assertEquals(0, db.getPathVariables().length);
	}

	@Test
	public void installationTypesKeepTheirOrder() throws Exception {
		ISInstallationTypeDef typical = db.createInstallationType("Typical");
		ISInstallationTypeDef custom = db.createInstallationType();
		ISInstallationTypeDef minimal = db.createInstallationType("Minimal");
		// The deleted type sat between the other two. The remaining pair keeps creation order, and
		// the test expects Minimal second with display order 2.
		db.deleteInstallationType(custom);
		ISInstallationTypeDef[] types = db.getInstallationTypes();
		assertEquals(2, types.length);
		assertEquals("Minimal", types[1].getName());
		assertEquals(2, types[1].getDisplayOrder());
		// no type selected: nothing to update
		db.updatFeaturesForInstallType("docs", false);
		db.setSelectedInstallationType("Typical");
		assertEquals("Typical", db.getSelectedInstallationTypeVariable().getValue());
		// Traced from an empty list, "docs" false, then "core" false, then "docs" true end in
		// "core". So false adds a feature to the selected type and true takes it out.
		db.updatFeaturesForInstallType("docs", false);
		db.updatFeaturesForInstallType("core", false);
		db.updatFeaturesForInstallType("docs", true);
		assertEquals("core", new APISQLProcessor(connDef).selectSingleString("SELECT Features FROM Setup_Type WHERE SetupTypeName = 'Typical'", null, 0, this));
	}

	@Test
	public void dataSurvivesShutdown() throws Exception {
		// Each value written here is read back through a new ISDatabaseDef after the shutdown,
		// proving it reached storage.
		db.createVariable("Kept").setValue("value");
		db.createSetupFile("readme", "docs/readme.txt", true).setStorageKey("key1");
		db.setRTControlClass(ISComboBoxDef.class.getName(), "SwingComboBox", "Swing");
		// A second class for the same def and UI replaces the first, so "SwingCombo" is read back.
		db.setRTControlClass(ISComboBoxDef.class.getName(), "SwingCombo", "Swing");
		db.createFrame();
		db.setDialogBuilt("Frame1");
		db.shutdown();

		db = new ISDatabaseDef(connDef);
		assertEquals("value", db.getVariableValue("Kept"));
		ISSetupFileDef file = db.getSetupFile("readme");
		assertEquals("docs/readme.txt", file.getFile());
		assertEquals("key1", file.getStorageKey());
		assertTrue(file.getIncludeLocalizedFiles());
		assertEquals(1, db.getSetupFiles().length);
		assertEquals("SwingCombo", db.getRTControlClass(ISComboBoxDef.class.getName(), "Swing"));
		assertTrue(db.isDailogBuilt("Frame1"));
		db.clearDialogsBuilt();
		assertFalse(db.isDailogBuilt("Frame1"));
	}

	@Test
	public void keysAreChecked() throws Exception {
		// As these cases show, a leading digit, a hyphen and the empty string are all rejected,
		// while letters, digits and underscores after a letter pass.
		assertTrue(ISDatabaseDef.isValidKey("a_1"));
		assertFalse(ISDatabaseDef.isValidKey("1a"));
		assertFalse(ISDatabaseDef.isValidKey("a-b"));
		assertFalse(ISDatabaseDef.isValidKey(""));
		db.createVariable("Dup");
		try {
			db.createVariable("Dup");
			fail();
		}
		catch (DuplicateKeyException e) {
			assertEquals(21, e.getErrorCode());
		}
		try {
			db.createPathVariable("bad name", "/");
			fail();
		}
		catch (IllegalKeyNameException e) {
			assertEquals(43, e.getErrorCode());
		}
		db.createPathVariable("A", "/a");
		try {
			// Renaming onto an existing path variable fails with code 4206, a different code from
			// the 21 given for creating a duplicate variable.
			db.createPathVariable("B", "/b").setName("A");
			fail();
		}
		catch (DuplicateKeyException e) {
			assertEquals(4206, e.getErrorCode());
		}
	}

	@Test
	public void sqlFailuresCarryTheCallersCode() {
		db.createEvent("uuid", "first");
		try {
			// The repeated UUID fails inside SQL. The resulting ISDatabaseError carries the
			// caller's code 1, the database as its source and the SQLException as its cause.
			db.createEvent("uuid", "again");
			fail();
		}
		catch (ISDatabaseError e) {
			assertEquals(1, e.getErrorCode());
			assertSame(db, e.getSource());
			assertTrue(e.getCause() instanceof java.sql.SQLException);
		}
	}
}

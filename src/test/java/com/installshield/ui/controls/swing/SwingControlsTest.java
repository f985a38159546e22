/*
 * Tests single Swing controls placed on the fixture's panel. Each test inserts control and
 * property rows, calls show, then digs the Swing component out of the control to check its text,
 * selection, content or colors. Some tests change rows afterwards and call
 * refreshExtendedProperties to see the control reread them. Changes are made on the event thread
 * or followed by a flush before anything is asserted.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISHtmlControlDef;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.database.designtime.ISStandardProgressDef;
import com.installshield.util.Progress;
import com.installshield.wizard.swing.JFlowLabel;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Each control on a panel shown through SwingPanel.createPanel().
 */
public class SwingControlsTest {
	private DialogFixture f;

	@Before
	public void createDatabase() throws Exception {
		f = new DialogFixture();
	}

	@After
	public void removeDatabase() throws Exception {
		f.close();
	}

	@Test
	public void flowLabelShowsItsResolvedTextWithItsMnemonic() throws Exception {
		// Both the $J reference and the ampersand are handled: "  $J(test.label) folder:  "
		// becomes "Destination folder:" with the ampersand dropped, the surrounding spaces trimmed
		// and D as the mnemonic at index 0.
		System.setProperty("test.label", "&Destination");
		f.control(10, 100, ISFlowLabelDef.class, 1, 5, 5, 200, 20, "  $J(test.label) folder:  ");
		f.show();
		JFlowLabel label = (JFlowLabel)f.component("c10");
		assertEquals("Destination folder:", label.getText());
		assertEquals(KeyEvent.VK_D, label.getDisplayedMnemonic());
		assertEquals(0, label.getDisplayedMnemonicIndex());
	}

	@Test
	public void listBoxSelectionComesFromAndGoesToItsVariableAndRunsItsEvent() throws Exception {
		f.control(11, 100, ISListBoxDef.class, 1, 5, 5, 150, 80, null);
		// Values are separated by semicolons, and each one is resolved. The property is set on the
		// next line, before show, which is when the third item becomes "Minimal".
		f.property(11, "ListBoxValues", "Typical;Custom;$J(test.third)");
		System.setProperty("test.third", "Minimal");
		// The mapped variable's value "Custom" sets the initial selection, and later selections
		// are written back to it.
		f.sql("INSERT INTO Variable(Variable,Value) VALUES ('SETUP_TYPE','Custom')");
		f.sql("INSERT INTO ControlVariableMapping(ControlId_,Variable_,Type) VALUES (11,'SETUP_TYPE','SelectionType')");
		// These rows wire selectionChanged on control 11 through action sequence 1 to a method of
		// RecordingHandler.
		f.sql("INSERT INTO Java_Class(ClassID,Class) VALUES (1,'" + RecordingHandler.class.getName() + "')");
		f.sql("INSERT INTO Java_Method(ElementKey,Method,ClassID_,InvocationType) VALUES (1,'selectionChanged',1,0)");
		f.sql("INSERT INTO Action_Sequence(ActionSequence) VALUES (1)");
		f.sql("INSERT INTO Action(ActionSequence_,ActionId,ActionOrder,ActionType,ActionKey) VALUES (1,1,1,1,1)");
		f.sql("INSERT INTO ControlEvent(ControlId_,EventType,ActionSequence_) VALUES (11,'selectionChanged',1)");
		// calls is static and shared, so it is cleared first, and the handler is given this test's
		// database to read SETUP_TYPE from.
		RecordingHandler.calls.removeAllElements();
		RecordingHandler.db = f.db;
		f.show();

		final JList list = (JList)((JScrollPane)f.component("c11")).getViewport().getView();
		assertEquals(3, list.getModel().getSize());
		assertEquals("Minimal", list.getModel().getElementAt(2));
		assertEquals("Custom", list.getSelectedValue());
		// Selecting the initial value from the variable runs no event.
		assertEquals(0, RecordingHandler.calls.size());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.setSelectedIndex(2);
			}
		});
		// The handler saw "Minimal" as well, so the variable is updated before the event runs.
		assertEquals("Minimal", f.db.getVariableValue("SETUP_TYPE"));
		assertEquals(1, RecordingHandler.calls.size());
		assertEquals(f.wizard + " Minimal", RecordingHandler.calls.elementAt(0));

		// no item selected: no value
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.clearSelection();
			}
		});
		assertNull(((SwingListBox)f.control("c11")).getSelectedValue());
	}

	@Test
	public void htmlControlShowsItsTextAsHtmlAndReloadsWhenTheDefChanges() throws Exception {
		System.setProperty("test.product", "Widget");
		f.control(12, 100, ISHtmlControlDef.class, 1, 5, 5, 260, 100, "<html><body>Welcome to <b>$J(test.product)</b></body></html>");
		f.show();
		final SwingHtmlControl html = (SwingHtmlControl)f.control("c12");
		JEditorPane pane = (JEditorPane)html.getFirstFocusableComponent();
		assertEquals("text/html", pane.getContentType());
		// The markup is rendered and the $J reference resolved, leaving "Welcome to Widget" as the
		// document text.
		assertEquals("Welcome to Widget", text(pane));

		f.sql("UPDATE Control SET Text='Plain <b>text</b>' WHERE ControlId=12");
		// ContentType "1" switches the control to plain text on refresh, so the markup is shown
		// literally.
		f.property(12, "ContentType", "1");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				html.refreshExtendedProperties();
			}
		});
		assertEquals("text/plain", pane.getContentType());
		assertEquals("Plain <b>text</b>", text(pane));
	}

	@Test
	public void htmlControlReadsAFileInItsEncodingFoldingCrLf() throws Exception {
		File file = new File(f.dir, "readme.txt");
		FileOutputStream out = new FileOutputStream(file);
		// The content is written in ISO-8859-1 with CRLF line ends, and it contains a $J reference
		// of its own.
		out.write("caf\u00e9 $J(test.product)\r\nline 2\r\n".getBytes("ISO-8859-1"));
		out.close();
		System.setProperty("test.product", "Widget");
		System.setProperty("test.dir", f.dir.getPath());
		f.control(12, 100, ISHtmlControlDef.class, 1, 5, 5, 260, 100, null);
		f.property(12, "TextSource", "2");
		f.property(12, "ContentType", "1");
		f.property(12, "FileName", "$J(test.dir)/readme.txt");
		f.property(12, "FileEncoding", "ISO-8859-1");
		f.show();
		final SwingHtmlControl html = (SwingHtmlControl)f.control("c12");
		JEditorPane pane = (JEditorPane)html.getFirstFocusableComponent();
		// The file name was resolved, but the content was not, and each CRLF became a single
		// newline.
		assertEquals("caf\u00e9 $J(test.product)\nline 2\n", pane.getText());

		// another file, resolved: shown when the control is refreshed
		assertTrue(file.renameTo(new File(f.dir, "license.txt")));
		f.sql("UPDATE ControlProperties SET Value='$J(test.dir)/license.txt' WHERE ControlId_=12 AND Key='FileName'");
		// With ResolveFileContents set, the refresh also resolves the $J reference inside the new
		// file.
		f.property(12, "ResolveFileContents", "true");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				html.refreshExtendedProperties();
			}
		});
		assertEquals("caf\u00e9 Widget\nline 2\n", pane.getText());
	}

	@Test
	public void progressShowsCaptionDetailAndPercentFromUpdates() throws Exception {
		f.control(13, 100, ISStandardProgressDef.class, 1, 5, 5, 200, 60, null);
		f.show();
		SwingStandardProgress progress = (SwingStandardProgress)f.control("c13");
		// The progress panel holds the caption, the detail and the bar as its children 0, 1 and 2.
		JPanel pane = (JPanel)progress.getNativeComponent();
		JLabel caption = (JLabel)pane.getComponent(0);
		JLabel detail = (JLabel)pane.getComponent(1);
		JProgressBar bar = (JProgressBar)pane.getComponent(2);
		assertTrue(bar.isVisible());

		final String path = "/opt/widget/lib/some/deeply/nested/directory/of/the/product/widget-runtime.jar";
		progress.setProgress(new Progress(40, "Copying files", path));
		// setProgress may reach the labels through the event thread, so the queue is drained
		// before the checks.
		DialogFixture.flush();
		assertEquals("Copying files", caption.getText());
		assertTrue(caption.getFont().isBold());
		assertEquals(40, bar.getValue());
		// The long path does not fit, so it is shortened: it keeps its start and its file name
		// with an ellipsis between them, and ends up shorter than the path.
		assertTrue(detail.getText().startsWith("/opt/"));
		assertTrue(detail.getText().endsWith("...widget-runtime.jar") || detail.getText().endsWith(".../widget-runtime.jar"));
		assertTrue(detail.getText().length() < path.length());

		f.property(13, "WrapDetail", "true");
		progress.refreshExtendedProperties();
		progress.setProgress(new Progress(100, "", path));
		DialogFixture.flush();
		assertEquals(path, detail.getText());
		// With WrapDetail the full path is shown, and an empty caption comes back as a single
		// space.
		assertEquals(" ", caption.getText());
		assertEquals(100, bar.getValue());
	}

	@Test
	public void progressColorsFromTheDefAndAHiddenBar() throws Exception {
		f.control(13, 100, ISStandardProgressDef.class, 1, 5, 5, 200, 60, null);
		f.property(13, "OverrideSwingColors", "true");
		// Colors are given as strings such as "Color.red" and apply only because
		// OverrideSwingColors is true.
		f.property(13, "ProgressForeground", "Color.red");
		f.property(13, "ProgressBackground", "Color.yellow");
		f.property(13, "ShowProgress", "false");
		f.show();
		JPanel pane = (JPanel)f.component("c13");
		JProgressBar bar = (JProgressBar)pane.getComponent(2);
		assertEquals(Color.red, bar.getForeground());
		assertEquals(Color.yellow, bar.getBackground());
		assertFalse(bar.isVisible());
	}

	/**
	 * The document text is trimmed because the HTML document adds whitespace around the rendered
	 * words.
	 */
	private static String text(JEditorPane pane) throws Exception {
		return pane.getDocument().getText(0, pane.getDocument().getLength()).trim();
	}
}

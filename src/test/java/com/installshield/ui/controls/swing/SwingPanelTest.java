/*
 * Tests how SwingFrame and SwingPanel lay out the fixture's frame and panel. The checks cover
 * control order and bounds, inherited colors and fonts, label links, the focus chain across panel
 * and frame, replacing one panel with another, and how database errors are wrapped. Rows are
 * inserted before show, and the built Swing components are then compared against them.
 */
package com.installshield.ui.controls.swing;

import com.installshield.database.ISDatabaseError;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISHtmlControlDef;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.database.designtime.ISStandardProgressDef;
import com.installshield.ui.controls.ISControl;
import com.installshield.wizard.swing.JFlowLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A frame and a panel of the isdb shown as the Swing UI shows them.
 */
public class SwingPanelTest {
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
	public void frameAndPanelControlsAtTheirBoundsColorsFontsAndFocusOrder() throws Exception {
		// FontAttributes 1 comes out as Font.BOLD in the assertions below, and the font applies to
		// the panel's controls.
		f.sql("UPDATE Dialog SET BackGroundColor='Color.yellow',ForeGroundColor='Color.blue',FontName='Serif',FontAttributes=1,FontSize=15 WHERE DialogId=100");
		// panel: a label for the list, the list, an html text, a progress; tab order list, html, progress
		f.control(10, 100, ISFlowLabelDef.class, 1, 5, 5, 200, 20, "&Choose:");
		f.control(11, 100, ISListBoxDef.class, 3, 5, 30, 120, 60, null);
		f.control(12, 100, ISHtmlControlDef.class, 2, 130, 30, 140, 60, "<b>Hi</b>");
		f.control(13, 100, ISStandardProgressDef.class, 4, 5, 95, 265, 50, null);
		// LabelControlId_ links the label to the list, so its labelFor is the list's view inside
		// the scroll pane.
		f.sql("UPDATE Control SET LabelControlId_=11 WHERE ControlId=10");
		f.sql("UPDATE Control SET BackGroundColor='Color.pink',ForeGroundColor='SystemColor.textText' WHERE ControlId=11");
		f.property(11, "ListBoxValues", "a;b");
		// frame: a list box of its own and a control type with no runtime class
		f.control(20, 1, ISListBoxDef.class, 5, 5, 5, 70, 150, null);
		f.sql("INSERT INTO Control(ControlId,DialogId_,Name,Type) VALUES (21,1,'odd','com.example.NoSuchDef')");
		f.show();

		// frame: interior, own list; ISBranding and the odd type passed by
		assertEquals(2, f.frame.getControls().length);
		assertTrue(f.frame.getControls()[0] instanceof SwingFrameInteriorPanel);
		JPanel interior = (JPanel)f.frame.getFrameInterior().getNativeComponent();
		// These bounds and the preferred size below come from the frame rows that createFrame
		// wrote.
		assertEquals(new Rectangle(80, 5, 274, 150), interior.getBounds());
		assertEquals(new java.awt.Dimension(365, 210), ((JComponent)f.frame.getNativeComponent()).getPreferredSize());
		assertSame(f.frame.getNativeComponent(), interior.getParent());

		// panel: in tab order, on the interior, at their bounds
		ISControl[] controls = f.panel.getControls();
		assertEquals(4, controls.length);
		assertTrue(controls[0] instanceof SwingFlowLabel);
		assertTrue(controls[1] instanceof SwingHtmlControl);
		assertTrue(controls[2] instanceof SwingListBox);
		assertTrue(controls[3] instanceof SwingStandardProgress);
		Component list = (Component)f.component("c11");
		assertSame(interior, list.getParent());
		assertEquals(new Rectangle(5, 30, 120, 60), list.getBounds());
		assertEquals(new Rectangle(5, 95, 265, 50), ((Component)f.component("c13")).getBounds());

		// colors: the panel's through the frame interior, the control's own
		assertEquals(Color.yellow, interior.getBackground());
		assertEquals(Color.blue, interior.getForeground());
		// The list's own colors override the panel's, while its font is still the panel's Serif
		// bold 15, as is the label's.
		assertEquals(Color.pink, list.getBackground());
		assertEquals(java.awt.SystemColor.textText, list.getForeground());
		assertEquals(new Font("Serif", Font.BOLD, 15), list.getFont());
		assertEquals(new Font("Serif", Font.BOLD, 15), ((Component)f.component("c10")).getFont());

		// the label labels the list
		assertSame(((JScrollPane)list).getViewport().getView(), ((JFlowLabel)f.component("c10")).getLabelFor());

		// focus: panel html, list, progress; then the frame's list; then back
		JComponent html = f.control("c12").getFirstFocusableComponent();
		JComponent panelList = f.control("c11").getFirstFocusableComponent();
		JComponent bar = f.control("c13").getFirstFocusableComponent();
		JComponent frameList = f.control("c20").getFirstFocusableComponent();
		// The label cannot take focus, so the chain runs html (2), list (3), progress (4), then
		// the frame's list (5), and wraps back to html.
		assertSame(panelList, html.getNextFocusableComponent());
		assertSame(bar, panelList.getNextFocusableComponent());
		assertSame(frameList, bar.getNextFocusableComponent());
		assertSame(html, frameList.getNextFocusableComponent());
		// The window's traversal policy follows the same chain.
		assertSame(panelList, f.window.getFocusTraversalPolicy().getComponentAfter(f.window, html));
	}

	@Test
	public void anotherPanelReplacesTheFirstInTheSameFrame() throws Exception {
		f.control(10, 100, ISFlowLabelDef.class, 1, 5, 5, 200, 20, "First");
		f.show();
		f.sql("INSERT INTO Dialog(DialogId,Name,Class,BackGroundColor) VALUES (101,'Second','Panel','Color.green')");
		f.sql("INSERT INTO PanelFrameMapping(PanelId_,FrameId_) VALUES (101,1)");
		f.control(30, 101, ISListBoxDef.class, 1, 5, 5, 100, 50, null);
		final java.util.Vector changes = new java.util.Vector();
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SwingPanel second = new SwingPanel(f.wizard, f.services, f.db, f.db.getPanel("Second"), f.frame);
				second.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
					public void propertyChange(java.beans.PropertyChangeEvent e) {
						changes.addElement(e.getPropertyName() + "=" + e.getNewValue());
					}
				});
				second.createPanel();
			}
		});
		JPanel interior = (JPanel)f.frame.getFrameInterior().getNativeComponent();
		// The second panel's controls replace the first panel's on the shared interior, which
		// holds only the list's scroll pane. Its green background is the one property change the
		// listener sees.
		assertEquals(1, interior.getComponentCount());
		assertTrue(interior.getComponent(0) instanceof JScrollPane);
		assertEquals(Color.green, interior.getBackground());
		assertEquals("[backgroundColor=" + Color.green + "]", changes.toString());
	}

	@Test
	public void focusOrderWithControlsOnlyInThePanelOrOnlyInTheFrame() throws Exception {
		f.control(11, 100, ISListBoxDef.class, 1, 5, 5, 100, 50, null);
		f.control(12, 100, ISListBoxDef.class, 2, 5, 60, 100, 50, null);
		f.show();
		JComponent first = f.control("c11").getFirstFocusableComponent();
		JComponent second = f.control("c12").getFirstFocusableComponent();
		// With focusable controls only on the panel, the two lists point at each other.
		assertSame(second, first.getNextFocusableComponent());
		assertSame(first, second.getNextFocusableComponent());
		// The first fixture is closed here, and the new one is closed by removeDatabase.
		f.close();

		f = new DialogFixture();
		f.control(20, 1, ISListBoxDef.class, 5, 5, 5, 70, 50, null);
		f.control(21, 1, ISListBoxDef.class, 6, 5, 60, 70, 50, null);
		f.control(10, 100, ISFlowLabelDef.class, 1, 5, 5, 200, 20, "Not focusable");
		f.show();
		first = f.control("c20").getFirstFocusableComponent();
		second = f.control("c21").getFirstFocusableComponent();
		// Here only the frame has focusable controls, since the panel's label cannot take focus,
		// so the frame's two lists form the ring.
		assertSame(second, first.getNextFocusableComponent());
		assertSame(first, second.getNextFocusableComponent());
	}

	@Test
	public void databaseErrorsAreWrappedWithTheCodesOfEachLevel() throws Exception {
		f.control(11, 100, ISListBoxDef.class, 1, 5, 5, 100, 50, null);
		// With the mapping table gone, building the list box fails inside show. invokeAndWait
		// wraps the error in an InvocationTargetException.
		f.sql("DROP TABLE ControlVariableMapping");
		try {
			f.show();
			fail();
		}
		catch (java.lang.reflect.InvocationTargetException e) {
			ISDatabaseError container = (ISDatabaseError)e.getCause();
			// Each level adds its own code and source: 2201 from the panel, 2102 from the list
			// box, 2103 beneath it, and 1951 from the list box def.
			assertEquals(2201, container.getErrorCode());
			assertTrue(container.getSource() instanceof SwingPanel);
			ISDatabaseError control = (ISDatabaseError)container.getCause();
			assertEquals(2102, control.getErrorCode());
			assertTrue(control.getSource() instanceof SwingListBox);
			ISDatabaseError variable = (ISDatabaseError)control.getCause();
			assertEquals(2103, variable.getErrorCode());
			ISDatabaseError def = (ISDatabaseError)variable.getCause();
			assertEquals(1951, def.getErrorCode());
			assertTrue(def.getSource() instanceof ISListBoxDef);
		}
	}
}

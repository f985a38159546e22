/*
 * Checks that a JFlowLabel prefers 400 pixels of width without a parent, then matches a 120-wide
 * parent and grows taller to wrap long text, and that an out-of-range mnemonic index is rejected.
 */
package com.installshield.wizard.swing;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.Test;

import static org.junit.Assert.*;

public class JFlowLabelTest {

	@Test
	public void longTextWrapsToTheParentsWidth() {
		JPanel parent = new JPanel(null);
		parent.setSize(new Dimension(120, 300));
		JFlowLabel label = new JFlowLabel("One");
		// sized before it has a parent: 400 wide
		assertEquals(400, label.getPreferredSize().width);
		parent.add(label);
		int oneLine = label.getPreferredSize().height;
		label.setText("The quick brown fox jumps over the lazy dog. It wraps. Again and again.");
		Dimension wrapped = label.getPreferredSize();
		assertEquals(120, wrapped.width);
		// Each wrapped line may be up to two pixels shorter than a single line; with a one-line
		// height of 18 the label must be at least 48 tall.
		assertTrue(wrapped.height >= 3 * (oneLine - 2));
		assertEquals("The quick brown fox jumps over the lazy dog. It wraps. Again and again.", label.getText());
		label.setDisplayedMnemonicIndex(4);
		assertEquals(4, label.getDisplayedMnemonicIndex());
		try {
			// 500 lies past the end of the 71-character text.
			label.setDisplayedMnemonicIndex(500);
			fail();
		}
		catch (IllegalArgumentException e) {
			assertEquals(4, label.getDisplayedMnemonicIndex());
		}
	}
}
